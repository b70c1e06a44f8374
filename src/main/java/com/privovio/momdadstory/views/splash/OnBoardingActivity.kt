/*
 * Runs the onboarding screen, where one button starts the login flow and another skips to the main
 * screen. Both paths clear the first-time onboarding flag before finishing. A lifecycle-bound
 * coroutine animates the image: it bobs, slides out after three seconds, swaps to a second picture
 * and slides back in. The activity is also the login library's success callback and a Parcelable,
 * so it can be handed to the login intent provider.
 */
package com.privovio.momdadstory.views.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityOnBoardingBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.login.LoginEvent
import com.privovio.momdadstory.models.sharedpreference.LocalSharedPreferenceManager
import com.privovio.momdadstory.utils.LoginIntentProvider
import com.privovio.momdadstory.views.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

class OnBoardingActivity : AppCompatActivity(), IDealLoginSuccess, Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable machinery looks
         * for it.
         */
        @JvmField
        val CREATOR = Creator()

        fun createIntent(context: Context): Intent {
            return Intent(context, OnBoardingActivity::class.java)
        }
    }

    class Creator : Parcelable.Creator<OnBoardingActivity> {
        override fun createFromParcel(parcel: Parcel): OnBoardingActivity? {
            // The marker int from writeToParcel decides the result: nonzero yields a fresh
            // instance with no state, and zero yields null.
            return if (parcel.readInt() != 0) OnBoardingActivity() else null
        }

        override fun newArray(size: Int): Array<OnBoardingActivity?> {
            return arrayOfNulls(size)
        }
    }

    private lateinit var binding: ActivityOnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    /**
     * As a field initializer, the launcher is registered before the activity starts, as the result
     * API requires. Only RESULT_OK moves on to category selection; any other result keeps the user
     * on this screen.
     */
    private val loginResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (it.resultCode == RESULT_OK) {
            LocalSharedPreferenceManager.setFirstTimeToOnBoardingPage(false)
            startActivity(ChooseFavoriteCategoryActivity.createIntent(this))
            finish()
        }
    }

    private fun initView() {
        binding.logInImmediatelyMaterialButton.setOnClickListener {
            AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
            // The activity is passed both as the context and as the callback that receives login
            // success.
            val loginIntent = LoginIntentProvider.getLoginIntent(this, this)
            loginResult.launch(loginIntent)
        }

        binding.doNotLogInTextView.setOnClickListener {
            // Skipping login still clears the flag, so onboarding is not shown again.
            LocalSharedPreferenceManager.setFirstTimeToOnBoardingPage(false)
            startActivity(MainActivity.createIntent(this))
            finish()
        }
        // The delay inside setImageAnimation is cancelled along with lifecycleScope when the
        // activity is destroyed.
        lifecycleScope.launch {
            setImageAnimation()
        }
    }

    suspend fun setImageAnimation() {
        // Moves vertically from -10dp to +10dp over 1000 ms and reverses forever, giving a
        // continuous bob.
        val translateAnimation =
            TranslateAnimation(
                0f,
                0f,
                (-10f).dp,
                10f.dp,
            ).apply {
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
                duration = 1000
            }

        val slideIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            // Once the new picture has slid in, the same translate animation object restarts the
            // bob.
            override fun onAnimationEnd(animation: Animation?) {
                binding.imageView.startAnimation(translateAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        val slideOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)

        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // The picture is swapped only after it has left the screen, so the change is not seen
            // mid-slide.
            override fun onAnimationEnd(animation: Animation) {
                binding.imageView.setImageResource(R.drawable.img_on_boarding_second)
                binding.imageView.startAnimation(slideIn)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.imageView.startAnimation(translateAnimation)

        // The first picture bobs for 3000 ms before sliding out.
        delay(3000)
        binding.imageView.startAnimation(slideOut)
    }

    override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
        // The toast is posted through the main dispatcher so it shows on the UI thread, whichever
        // thread calls this method.
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(context, "登入成功", Toast.LENGTH_SHORT).show()
        }
        getKoin().get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)
        (context as? Activity)?.run {
            setResult(RESULT_OK)
            finish()
        }
        AnalyticsHelper.log(LoginEvent.OnLoginSuccess)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the marker that createFromParcel checks; no other state is parcelled.
        parcel.writeInt(1)
    }
}
