// The Android part of the Maven build, run by gmavenplus in the initialize phase:
// 1. each AAR is unpacked, its resources patched for Debian's aapt, and its classes.jar put on the classpath;
// 2. the app's manifest is merged with the libraries' (AGP's ManifestMerger2);
// 3. aapt compiles the resources into resources.ap_ and writes the app's R, and each library
//    package gets an R holding the symbols of its own R.txt, with the app's ids;
// 4. Robolectric is told where the merged manifest and resources are (test_config.properties);
// 5. the Parcelize compiler plugin is unshaded for the plain Kotlin compiler.
import com.android.manifmerger.ManifestMerger2
import com.android.manifmerger.MergingReport
import com.android.utils.StdLogger
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def base = project.basedir
def target = new File(project.build.directory)
def androidDir = new File(project.properties['android.dir'])
def appPackage = project.properties['app.package']
def rDir = new File(target, 'generated-sources/r')
androidDir.mkdirs()

// 1. AARs
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
def aars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}_${a.artifactId}_${a.version}")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir()
        unzip(a.file, dir)
        patchResources(new File(dir, 'res'))
        mergeJars(dir)
        new File(dir, '.done').text = ''
    }
    a.file = new File(dir, 'merged.jar')
    a.artifactHandler = handler
    aars << dir
}

// 2. manifest
def merged = new File(androidDir, 'AndroidManifest.xml')
def libraryManifests = aars.collect { new File(it, 'AndroidManifest.xml') }.findAll { it.exists() }
def report = ManifestMerger2.newMerger(new File(base, 'src/main/AndroidManifest.xml'),
        new StdLogger(StdLogger.Level.WARNING), ManifestMerger2.MergeType.APPLICATION)
        .addLibraryManifests(libraryManifests as File[])
        .setPlaceHolderValue('applicationId', appPackage)
        .withFeatures(ManifestMerger2.Invoker.Feature.REMOVE_TOOLS_DECLARATIONS)
        .merge()
if (report.result.isError()) {
    throw new IllegalStateException("manifest merge failed: ${report.loggingRecords}")
}
merged.text = report.getMergedDocument(MergingReport.MergedManifestKind.MERGED)

// 3. resources and R
def resDirs = [new File(base, 'src/main/res')] + aars.collect { new File(it, 'res') }.findAll { it.exists() }
def assets = new File(base, 'src/main/assets')
def apk = new File(androidDir, 'resources.ap_')
rDir.deleteDir()
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', merged.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', rDir.path, '-F', apk.path, '--output-text-symbols', androidDir.path,
           '--custom-package', appPackage]
resDirs.each { cmd += ['-S', it.path] }
if (assets.exists()) cmd += ['-A', assets.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

def appR = new File(rDir, appPackage.replace('.', '/') + '/R.java')
project.properties['r.packages'].split(',').each { pkg ->
    writeFile(new File(rDir, pkg.trim().replace('.', '/') + '/R.java'),
            appR.text.replaceFirst(/package [\w.]+;/, "package ${pkg.trim()};"))
}
def symbols = [:]
new File(androidDir, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) symbols["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def libraryR = new TreeMap<String, TreeMap<String, Set<String>>>()
aars.each { dir ->
    def rTxt = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (!rTxt.exists() || !manifest.exists()) return
    def pkg = (manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    if (!pkg || pkg == appPackage) return
    def classes = libraryR.computeIfAbsent(pkg) { new TreeMap() }
    rTxt.eachLine { line ->
        def parts = line.split(' ')
        def sym = parts.length < 3 ? null : symbols["${parts[1]} ${parts[2]}"]
        if (sym == null) return
        def value = sym[0] == 'int[]' ? "new int[] ${sym[1]}" : sym[1]
        classes.computeIfAbsent(parts[1]) { new TreeSet() } << "    public static ${sym[0]} ${parts[2]} = $value;".toString()
    }
}
libraryR.each { pkg, classes ->
    def text = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    classes.each { type, lines -> text << "  public static final class $type {\n" << lines.join('\n') << "\n  }\n" }
    writeFile(new File(rDir, pkg.replace('.', '/') + '/R.java'), text << '}\n')
}
project.addCompileSourceRoot(rDir.path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)

// 4. Robolectric's view of the app
writeFile(new File(target, 'generated-test-resources/com/android/tools/test_config.properties'),
        "android_merged_manifest=${merged.path}\nandroid_resource_apk=${apk.path}\n" +
        "android_merged_assets=${assets.path}\nandroid_custom_package=${appPackage}\n")

// 5. Parcelize: kotlin-parcelize-compiler is built for the embeddable compiler, which shades IntelliJ's classes
def parcelize = pluginArtifacts.find { it.artifactId == 'kotlin-parcelize-compiler' }.file
def unshaded = new File(androidDir, 'parcelize-compiler.jar')
if (!unshaded.exists()) {
    def prefix = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new Remapper() {
        @Override
        String map(String name) { name.startsWith(prefix) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    new ZipFile(parcelize).withCloseable { zip ->
        new ZipOutputStream(new FileOutputStream(unshaded)).withCloseable { out ->
            zip.entries().each { ZipEntry e ->
                if (e.isDirectory()) return
                byte[] bytes = zip.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
                    bytes = writer.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(bytes)
                out.closeEntry()
            }
        }
    }
}

static void writeFile(File file, Object text) {
    file.parentFile.mkdirs()
    file.text = text.toString()
}

static void unzip(File zip, File dir) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            def out = new File(dir, e.name)
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.bytes = z.getInputStream(e).bytes
        }
    }
}

// classes.jar and libs/*.jar as one jar
static void mergeJars(File dir) {
    def jars = [new File(dir, 'classes.jar')].findAll { it.exists() } +
            (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    def seen = [] as Set
    new ZipOutputStream(new FileOutputStream(new File(dir, 'merged.jar'))).withCloseable { out ->
        jars.each { jar ->
            new ZipFile(jar).withCloseable { z ->
                z.entries().each { ZipEntry e ->
                    if (e.isDirectory() || !seen.add(e.name)) return
                    out.putNextEntry(new ZipEntry(e.name))
                    out.write(z.getInputStream(e).bytes)
                    out.closeEntry()
                }
            }
        }
    }
}

// What Debian's aapt (v1) refuses in resources built for aapt2.
static void patchResources(File res) {
    if (!res.exists()) return
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def patched = text
        if (f.parentFile.name.startsWith('values')) {
            patched = patched.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
            patched = patched.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                def names = [] as Set
                block = block.replaceAll(/(?s)<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:\/>|>.*?<\/attr>)/) { List<String> m ->
                    names.add(m[1]) ? m[0] : ''
                }
                block.replaceAll(/<attr\b[^>]*>/) { String tag ->
                    tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
                }
            }
        } else if (f.parentFile.name.startsWith('layout')) {
            patched = patched.replace('"@id/', '"@+id/')
        }
        if (patched != text) f.setText(patched, 'UTF-8')
    }
}
