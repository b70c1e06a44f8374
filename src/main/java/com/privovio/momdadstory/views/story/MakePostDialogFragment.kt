/*
 * Lets the user write a new post or edit an existing one in a full-screen dialog, with up to five
 * gallery photos, camera shots and one voice clip recorded by pressing and holding. The fragment
 * keeps only view state. Photo lists, upload flags, the recorded audio URL, playback state and the
 * send result live in MakePostViewModel, and the fragment observes its LiveData and mirrors it
 * into the layout. Button taps call into the view model, and sentPost reports success back through
 * an attached Callback and a fragment result. The gallery, camera and recorder are reached through
 * PermissionsDispatcher's permission-checking wrappers. The picker and recorder panels take the
 * keyboard's measured height, so they can replace the keyboard in place.
 */
package com.privovio.momdadstory.views.story

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.LayoutMakePostExpandedBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.extensions.hideKeyboard
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.extensions.showKeyboard
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.event.post.MakePostEvent
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.utils.MyTimestampFormatter
import com.privovio.momdadstory.utils.recyclerview.MyGridItemDecoration
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import com.privovio.momdadstory.views.forum.GalleryPhotoAdapter
import com.privovio.momdadstory.views.forum.MakePostPhotoAdapter
import com.privovio.tools_android.extension.vibrate
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MakePostDialogFragment : DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so any code that runs late must not reach the views through it.
     */
    private var _binding: LayoutMakePostExpandedBinding? = null
    private val binding get() = _binding!!
    /**
     * The post being edited, or null for a new post. Whether it is non-null decides the isUpdate
     * flag that is reported on success.
     */
    private var post: Post? = null

    private var callback: Callback? = null

    /**
     * Kept in a field because the camera result callback only receives a result code, not the URI
     * the photo was written to.
     */
    private var captureUri: Uri? = null

    /**
     * The view model is keyed by the edited post's id and the story id. It is created lazily on
     * first access in initObserver, which runs after onCreate has read post from the arguments, so
     * the id is already set.
     */
    private val viewModel: MakePostViewModel by viewModel {
        parametersOf(post?.id, arguments?.getString(ARG_STORY_ID))
    }
    private val makePostPhotoAdapter by lazy { MakePostPhotoAdapter() }
    private val galleryPhotoAdapter by lazy { GalleryPhotoAdapter() }
    /**
     * A fixed file name in the app's music directory, so each new recording overwrites the
     * previous file. It needs a context, so it must only be read after the fragment is attached.
     */
    private val recordAudioFilePath by lazy {
        "${requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)}/uploadedAudio.mpeg4"
    }
    /**
     * Zero means the keyboard has not been measured yet. It is measured once, the first time the
     * keyboard shows.
     */
    private var keyboardHeight = 0

    /**
     * Implemented by the host activity. isUpdate is true when the dialog was opened with an
     * existing post.
     */
    interface Callback {
        fun onSendPostSuccess(dialog: MakePostDialogFragment, post: Post, isUpdate: Boolean = false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        post = arguments?.getParcelable(ARG_POST)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = LayoutMakePostExpandedBinding.inflate(inflater, container, false)
        // Observers are bound to viewLifecycleOwner, so they are dropped in onDestroyView and
        // registered again whenever the view is recreated.
        initObserver()

        return binding.root
    }

    private fun initObserver() {
        viewModel.sendingPost.observe(viewLifecycleOwner) {
            binding.sendingPostInclude.root.isVisible = it
        }
        viewModel.galleryPhotos.observe(viewLifecycleOwner) {
            galleryPhotoAdapter.submitList(it)
        }
        viewModel.makePostPhotoUrls.observe(viewLifecycleOwner) {
            // The attached-photo strip is hidden while the list is empty.
            binding.postPhotoRecyclerView.isVisible = it.isNotEmpty()
            makePostPhotoAdapter.submitList(it)
        }
        viewModel.isUploadingPhoto.observe(viewLifecycleOwner) {
            binding.uploadingPhotoInclude.root.isVisible = it
        }
        viewModel.uploadingAudio.observe(viewLifecycleOwner) {
            binding.uploadingAudioInclude.root.isVisible = it
        }
        viewModel.recordAudioUrl.observe(viewLifecycleOwner) {
            // An empty URL means there is no recording. Otherwise the duration is read on a plain
            // thread, because setDataSource with a headers map can read a remote URL, and the text
            // is posted back to the UI thread. If the duration is null or not a number, 0 is
            // shown. Any failure inside runCatching leaves the text as it was, and release still
            // runs.
            binding.recordInfoGroup.isVisible = it.isNotEmpty()
            if (it.isNotEmpty()) {
                Thread {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    runCatching {
                        mediaMetadataRetriever.setDataSource(it, HashMap<String, String>())
                        val timeString =
                            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        binding.recordInfoTimeTextView.post {
                            val milliSecond = timeString?.toLongOrNull() ?: 0
                            binding.recordInfoTimeTextView.text =
                                MyTimestampFormatter.timeMillisToMinutesSeconds(milliSecond)
                        }
                    }
                    mediaMetadataRetriever.release()
                }.start()
            }
        }
        // Success path. It hides the keyboard and logs the event for the origin it was opened from
        // (an unknown or missing origin logs nothing). It then reports through both the Callback
        // and a fragment result carrying the post under Post's simple name and the isUpdate flag.
        // Nothing here dismisses the dialog.
        viewModel.sentPost.observe(viewLifecycleOwner) {
            hideKeyboard()
            when (arguments?.getString(ARG_START_FROM)) {
                START_FROM_STORY -> {
                    AnalyticsHelper.log(MakePostEvent.OnPostSuccessFromStory)
                }
                START_FROM_FORUM -> {
                    AnalyticsHelper.log(MakePostEvent.OnPostSuccessFromForum)
                }
            }
            callback?.onSendPostSuccess(this, it, post != null)
            val result = Bundle().apply {
                putParcelable(Post::class.java.simpleName, it)
                putBoolean(KEY_IS_UPDATE, post != null)
            }
            parentFragmentManager.setFragmentResult(KEY_RESULT_ON_POST_SUCCESS, result)
        }
        // Every error shows the same network error dialog, whatever the error value is.
        viewModel.error.observe(viewLifecycleOwner) { notHandledError ->
            requireContext().showNetworkErrorDialog()
        }
        viewModel.nowPlayingRecord.observe(viewLifecycleOwner) {
            // Null means playback has stopped. The countdown had overwritten the time text, so the
            // play icon and the full duration are restored.
            if (it == null) {
                resetRecordState()
            }
        }
        viewModel.recordIsPlaying.observe(viewLifecycleOwner) { isPlaying ->
            binding.recordInfoTimeTextView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, if (isPlaying) R.drawable.ic_pause_white else R.drawable.ic_small_play, 0
            )
        }
        // While a clip plays, the time label counts down instead of showing the total length.
        viewModel.recordPlaybackCountDownProgress.observe(viewLifecycleOwner) {
            binding.recordInfoTimeTextView.text = MyTimestampFormatter.timeMillisToMinutesSeconds(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edit mode: prefill the text, the existing photos and the existing audio from the post.
        post?.also {
            binding.postContentEditText.setText(it.content)
            viewModel.setOriginalMakePostPhoto(it.imageUrls)
            it.recordedFileUrl?.also { url ->
                viewModel.setOriginalAudio(url)
            }
        }
        // The avatar is loaded only for a logged-in member. Otherwise the layout's own image
        // stays.
        if (viewModel.loginLibrarySP.isLogin()) {
            Glide.with(this).load(viewModel.memberProfileCache.data.headImagePath)
                .placeholder(R.drawable.img_default_avatar)
                .into(binding.avatarShapeImageView)
        }
        // Only the keyboard-shown event does anything. On the first show, the keyboard height is
        // the full root height minus the bottom of the visible frame. For example, a root of 2400
        // px with a visible bottom of 1500 gives 900 px, and both panels are sized to 900 px, so
        // swapping the keyboard for a panel keeps the editor in place. Every later show hides both
        // panels.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) {
            if (it) {
                if (keyboardHeight == 0) { // 初次打開時
                    val rect = Rect()
                    val rootView =
                        requireActivity().window.decorView.findViewById<View>(android.R.id.content)
                    rootView.getWindowVisibleDisplayFrame(rect)
                    val screenHeight = rootView.rootView.height
                    keyboardHeight = screenHeight - rect.bottom

                    binding.photoPickerConstraintLayout.updateLayoutParams { height = keyboardHeight }
                    binding.recordConstraintLayout.updateLayoutParams { height = keyboardHeight }
                }
                binding.photoPickerConstraintLayout.isVisible = false
                binding.recordConstraintLayout.isGone = true
            }
        }
        binding.deleteRecordImageButton.setOnClickListener {
            viewModel.deleteRecordAudio()
        }
        binding.sendTextView.setOnClickListener {
            // Whitespace-only content shows a toast and is not sent. Non-blank content is sent as
            // typed, without trimming.
            if (binding.postContentEditText.text.toString().isBlank()) {
                Toast.makeText(requireContext(), "內容不能為空喔", Toast.LENGTH_SHORT).show()

            } else {
                viewModel.sendPost(binding.postContentEditText.text.toString())
            }
        }
        binding.postPhotoRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Deleting a thumbnail removes that URL from the view model's list, and the list observer
        // then refreshes the strip.
        makePostPhotoAdapter.onItemDeleteClickListener = {
            viewModel.removeMakePostPhotoUrl(it)
        }
        binding.postPhotoRecyclerView.adapter = makePostPhotoAdapter
        binding.postPhotoRecyclerView.addItemDecoration(
            MyLinearItemDecoration(
                getDp(6)
            )
        )
        // This button opens the gallery panel, not the camera. The keyboard is hidden first so the
        // panel takes its place. The camera is launched from openCameraTextView inside the panel.
        binding.cameraImageButton.setOnClickListener {
            hideKeyboard()
            showGalleryViewWithPermissionCheck()
        }
        binding.openCameraTextView.setOnClickListener {
            takePhotoWithPermissionCheck()
        }
        initRecordView()
        binding.recordImageButton.setOnClickListener {
            hideKeyboard()
            showRecordViewWithPermissionCheck()
        }
        // If the current recording is the clip loaded in MyRecordPlayer, a tap toggles pause and
        // play. Otherwise a non-blank URL starts it from the beginning.
        binding.recordInfoTimeTextView.setOnClickListener {
            val recordUrlValue = viewModel.recordAudioUrl.value
            val isNowPlaying = viewModel.nowPlayingRecord.value == recordUrlValue
            if (isNowPlaying) {
                if (viewModel.recordIsPlaying.value == true) {
                    // 還在播放中 就暫停
                    MyRecordPlayer.pause()
                } else {
                    // 已暫停 就繼續播
                    MyRecordPlayer.play()
                }
            } else {
                if (!recordUrlValue.isNullOrBlank()) {
                    MyRecordPlayer.playRecord(recordUrlValue)
                }
            }

        }
        // Focusing the editor and opening the keyboard right away makes the keyboard listener
        // fire, which measures keyboardHeight.
        binding.postContentEditText.requestFocus()
        showKeyboard()
    }

    /**
     * The picker is set up only on its first opening. Running the setup again would add another
     * grid decoration and reload the images.
     */
    private var isGalleryInit = false
    private fun initPhotoPicker() {
        binding.photoPickerRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // Tapping a photo that is already selected does nothing; attached photos are removed from
        // the strip instead. With five photos attached, a sixth tap shows a toast and adds
        // nothing.
        galleryPhotoAdapter.onItemCLickListener = setOnItemCLickListener@{ position, galleryPhoto ->
            if (galleryPhoto.isSelected) return@setOnItemCLickListener
            val currentList = viewModel.makePostPhotoUrls.value ?: emptyList()
            if (currentList.size >= 5) {
                Toast.makeText(requireContext(), "圖片上限是 5 張喔", Toast.LENGTH_SHORT).show()
                return@setOnItemCLickListener
            }
            viewModel.addMakePostPhotoUrl(galleryPhoto.uri)
        }
        binding.photoPickerRecyclerView.adapter = galleryPhotoAdapter
        binding.photoPickerRecyclerView.addItemDecoration(MyGridItemDecoration())
        // The image list arrives later through the galleryPhotos observer.
        viewModel.getAllShownImagesPath()
    }

    /**
     * Restores the idle look after playback stops: the play icon and the clip's full duration,
     * read the same way as in the recordAudioUrl observer.
     */
    private fun resetRecordState() {
        binding.recordInfoTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_small_play,
            0
        )
        binding.recordInfoTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_small_play,
            0
        )
        val recordUrl = viewModel.recordAudioUrl.value
        if (recordUrl?.isNotBlank() == true) {
            Thread {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                runCatching {
                    mediaMetadataRetriever.setDataSource(recordUrl, HashMap<String, String>())
                    val timeString =
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    binding.recordInfoTimeTextView.post {
                        val milliSecond = timeString?.toLongOrNull() ?: 0
                        binding.recordInfoTimeTextView.text =
                            MyTimestampFormatter.timeMillisToMinutesSeconds(milliSecond)
                    }
                }
                mediaMetadataRetriever.release()
            }.start()
        }
    }

    /**
     * A single recorder is reused. finishRecord resets it after every stop, so it can be
     * configured again on the next long press.
     */
    private val mediaRecorder: MediaRecorder by lazy { MediaRecorder() }
    var recordJob: Job? = null
    /**
     * Blocks a second long press while recording and serves as the loop condition. Clearing it
     * stops the progress loop.
     */
    var isRecording: Boolean = false
    private fun initRecordView() {
        // Progress is measured in milliseconds, so 30000 is a 30-second limit.
        binding.recordProgressBar.max = 30000
        binding.recordProgressBar.setOnLongClickListener { view ->
            val isRecordCountMax = viewModel.recordAudioUrl.value.orEmpty().isNotEmpty()
            if (isRecordCountMax) {
                Toast.makeText(
                    requireContext(),
                    view.context.getString(R.string.once_can_only_upload_one_audio),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnLongClickListener true
            }
            if (isRecording) {
                // 避免重複觸發
                return@setOnLongClickListener true
            }
            isRecording = true
            binding.recordProgressBar.handler.post { requireContext().vibrate(30) }
            binding.recordTimeTextView.setTextColor(
                view.resources.getColor(
                    R.color.color_01afa2,
                    null
                )
            )
            binding.recordImageView.imageTintList = ColorStateList.valueOf(
                view.resources.getColor(
                    R.color.color_01afa2,
                    null
                )
            )
            // lifecycleScope runs on the main dispatcher and follows the fragment's lifecycle, not
            // the view's. Any audio playing in MyAudioPlayer is paused before the microphone
            // starts.
            recordJob = lifecycleScope.launch {
                if (MyAudioPlayer.isPlaying.value == true) {
                    MyAudioPlayer.pause()
                }
                mediaRecorder.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                    setOutputFile(recordAudioFilePath)
                    prepare()
                    start()
                }
                val startRecordTime = System.currentTimeMillis()
                // Every 50 ms the progress is set to the elapsed milliseconds. After 12345 ms it
                // shows 12345. At 30000 or more, finishRecord clears isRecording and cancels this
                // job, which ends the loop.
                while (isRecording) {
                    withContext(Dispatchers.Main) {
                        binding.recordProgressBar.progress =
                            (System.currentTimeMillis() - startRecordTime).toInt()
                        binding.recordTimeTextView.text =
                            MyTimestampFormatter.timeMillisToMinutesSeconds(
                                binding.recordProgressBar.progress.toLong()
                            )
                        if (binding.recordProgressBar.progress >= 30000) {
                            finishRecord()
                        }
                    }
                    delay(50)
                }
            }
            true
        }
        binding.recordProgressBar.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && isRecording) { // 手指抬起
                finishRecord()
            }
            binding.recordProgressBar.onTouchEvent(event)
        }

    }

    /**
     * The order matters. First cancel the job and clear the flag so the loop stops touching the
     * views. Then stop and reset the recorder so it can be configured again on the next long
     * press. Upload only after stop, so the file is complete; a press too short to record anything
     * makes stop fail, and then nothing is uploaded.
     */
    fun finishRecord() {
        if (recordJob?.isActive == true) {
            recordJob?.cancel()
        }
        recordJob = null
        isRecording = false
        val isRecorded = runCatching { mediaRecorder.stop() }.isSuccess
        mediaRecorder.reset()
        if (isRecorded) viewModel.uploadAudio(recordAudioFilePath)
    }


    /**
     * Runs only once RECORD_AUDIO has been granted. It swaps the picker panel for the recorder
     * panel.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun showRecordView() {
        binding.recordConstraintLayout.isVisible = true
        binding.photoPickerConstraintLayout.isGone = true
    }

    /**
     * Runs only once READ_EXTERNAL_STORAGE has been granted. The first call also sets up the
     * picker.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun showGalleryView() {
        binding.photoPickerConstraintLayout.isVisible = true
        binding.recordConstraintLayout.isGone = true
        if (!isGalleryInit) {
            initPhotoPicker()
            isGalleryInit = true
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun takePhoto() {
        captureUri = getCaptureUri().apply {
            val takePhotoIntent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, this)
            captureResult.launch(takePhotoIntent)
        }
    }


    private fun getCaptureUri(): Uri {
        val path = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(path, "captureImage.jpg")
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws. The file must also lie under a path that provider shares.
        return FileProvider.getUriForFile(
            requireContext(),
            "com.privovio.momdadstory.fileprovider",
            file
        )
    }

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires. A cancelled capture adds nothing.
     */
    private val captureResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                captureUri?.also { uri ->
                    viewModel.addMakePostPhotoUrl(uri, true)
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. It is made transparent and full-screen so that the
        // layout's own background and size apply.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards to the PermissionsDispatcher overload, which runs the pending @NeedsPermission
        // method once the permission is granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view.
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the host context is checked, so a parent fragment gets the result only through
        // setFragmentResult.
        if (context is Callback) {
            callback = context
        }
    }

    companion object {
        const val KEY_RESULT_ON_POST_SUCCESS = "result_on_post_success"
        const val KEY_IS_UPDATE = "is_update"
        private const val ARG_POST = "post"
        private const val ARG_STORY_ID = "story_id"
        private const val ARG_START_FROM = "intent_from"
        const val START_FROM_STORY = "intent_from_story"
        const val START_FROM_FORUM = "intent_from_forum"

        /**
         * @param startFrom 用來 AnalyticsHelper
         */
        fun newInstance(
            post: Post? = null,
            storyId: String? = null,
            startFrom: String? = null
        ) =
            MakePostDialogFragment().apply {
                // All three values are optional and are stored even when null. startFrom is logged
                // only when it equals START_FROM_STORY or START_FROM_FORUM.
                arguments = bundleOf(
                    ARG_POST to post,
                    ARG_STORY_ID to storyId,
                    ARG_START_FROM to startFrom
                )
            }
    }
}
