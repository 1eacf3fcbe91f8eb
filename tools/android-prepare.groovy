// Android build steps that Maven has no plugin for, run by gmavenplus in generate-sources:
//   1. every AAR dependency (transitive too) is unpacked; its classes.jar / libs/*.jar classes go to
//      target/classes (test-scoped AARs such as androidx.test:monitor: target/test-classes), rewritten
//      where a pre-AndroidX AAR needs it (Jetifier stand-in) or a class lacks stack map frames;
//   2. the app's res and every AAR's res are fixed for aapt v1 and linked by aapt into
//      target/android/resources.ap_ plus R.java for the app package and every library package;
//   3. BuildConfig.java, a processed manifest and Robolectric's test_config.properties are written.
// Inputs: the pom properties android.* ; needs Debian's aapt and android-framework-res.
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Label
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

Properties props = project.properties
String appId = props.getProperty('android.applicationId')
File base = project.basedir
File work = new File(project.build.directory, 'android')
File aarRoot = new File(work, 'aars')
File genDir = new File(project.build.directory, 'generated-sources/android')
File classesDir = new File(project.build.outputDirectory)
File testClassesDir = new File(project.build.testOutputDirectory)
[aarRoot, genDir].each { it.deleteDir(); it.mkdirs() }
[classesDir, testClassesDir].each { it.mkdirs() }
long t0 = System.currentTimeMillis()

// ---------------------------------------------------------------------------------------------
// Jetifier stand-in: support-library / arch classes used by pre-AndroidX AARs (album 2.1.3) are
// renamed to their AndroidX classes, in bytecode and in XML. The build warns about any it misses.
Map<String, String> jetifyClasses = [
  'android/support/design/R'                            : 'com/google/android/material/R',
  'android/support/design/widget/AppBarLayout'          : 'com/google/android/material/appbar/AppBarLayout',
  'android/support/design/widget/BottomSheetDialog'     : 'com/google/android/material/bottomsheet/BottomSheetDialog',
  'android/support/design/widget/Snackbar'              : 'com/google/android/material/snackbar/Snackbar',
  'android/support/v4/app/ActivityCompat'               : 'androidx/core/app/ActivityCompat',
  'android/support/v4/app/Fragment'                     : 'androidx/fragment/app/Fragment',
  'android/support/v4/app/FragmentActivity'             : 'androidx/fragment/app/FragmentActivity',
  'android/support/v4/content/ContextCompat'            : 'androidx/core/content/ContextCompat',
  'android/support/v4/content/FileProvider'             : 'androidx/core/content/FileProvider',
  'android/support/v4/content/PermissionChecker'        : 'androidx/core/content/PermissionChecker',
  'android/support/v4/graphics/drawable/DrawableCompat' : 'androidx/core/graphics/drawable/DrawableCompat',
  'android/support/v4/view/MotionEventCompat'           : 'androidx/core/view/MotionEventCompat',
  'android/support/v4/view/PagerAdapter'                : 'androidx/viewpager/widget/PagerAdapter',
  'android/support/v4/view/ViewPager'                   : 'androidx/viewpager/widget/ViewPager',
  'android/support/v7/app/AlertDialog'                  : 'androidx/appcompat/app/AlertDialog',
  'android/support/v7/app/AppCompatActivity'            : 'androidx/appcompat/app/AppCompatActivity',
  'android/support/v7/app/AppCompatDelegate'            : 'androidx/appcompat/app/AppCompatDelegate',
  'android/support/v7/view/SupportMenuInflater'         : 'androidx/appcompat/view/SupportMenuInflater',
  'android/support/v7/widget/AppCompatButton'           : 'androidx/appcompat/widget/AppCompatButton',
  'android/support/v7/widget/AppCompatCheckBox'         : 'androidx/appcompat/widget/AppCompatCheckBox',
  'android/support/v7/widget/AppCompatImageView'        : 'androidx/appcompat/widget/AppCompatImageView',
  'android/support/v7/widget/AppCompatRadioButton'      : 'androidx/appcompat/widget/AppCompatRadioButton',
  'android/support/v7/widget/CardView'                  : 'androidx/cardview/widget/CardView',
  'android/support/v7/widget/GridLayoutManager'         : 'androidx/recyclerview/widget/GridLayoutManager',
  'android/support/v7/widget/LinearLayoutManager'       : 'androidx/recyclerview/widget/LinearLayoutManager',
  'android/support/v7/widget/PopupMenu'                 : 'androidx/appcompat/widget/PopupMenu',
  'android/support/v7/widget/RecyclerView'              : 'androidx/recyclerview/widget/RecyclerView',
  'android/support/v7/widget/StaggeredGridLayoutManager': 'androidx/recyclerview/widget/StaggeredGridLayoutManager',
  'android/support/v7/widget/Toolbar'                   : 'androidx/appcompat/widget/Toolbar',
]
Map<String, String> jetifyPackages = [
  'android/support/annotation/': 'androidx/annotation/',
  'android/arch/lifecycle/'    : 'androidx/lifecycle/',
  'android/arch/core/'         : 'androidx/arch/core/',
]
def jetifyName = { String name ->
  if (!name.startsWith('android/support/') && !name.startsWith('android/arch/')) return name
  int d = name.indexOf('$')
  String outer = d < 0 ? name : name.substring(0, d)
  String to = jetifyClasses[outer]
  if (to == null) {
    String prefix = jetifyPackages.keySet().find { outer.startsWith(it) }
    if (prefix != null) to = jetifyPackages[prefix] + outer.substring(prefix.length())
  }
  to == null ? name : to + (d < 0 ? '' : name.substring(d))
}
boolean renamed = false
Remapper jetifyRemapper = new Remapper() {
  @Override String map(String internalName) {
    String to = jetifyName(internalName)
    if (to != internalName) renamed = true
    to
  }
}
List<byte[]> supportUsers = []   // classes that referenced android.support / android.arch: checked below
def jetifyClass = { byte[] bytes ->
  String latin1 = new String(bytes, 'ISO-8859-1')
  if (!latin1.contains('android/support/') && !latin1.contains('android/arch/')) return bytes
  ClassReader cr = new ClassReader(bytes)
  if (cr.className.startsWith('android/support/')) return bytes  // androidx.core still ships android.support.v4.os.ResultReceiver & co.
  ClassWriter cw = new ClassWriter(0)
  renamed = false
  cr.accept(new ClassRemapper(cw, jetifyRemapper), 0)
  byte[] out = renamed ? cw.toByteArray() : bytes
  supportUsers << out
  out
}
def jetifyXml = { File resDir ->
  resDir.eachFileRecurse { f ->
    if (!f.name.endsWith('.xml')) return
    String s = f.getText('UTF-8')
    if (s.contains('android.support.')) {
      f.setText(s.replaceAll(/android\.support\.[A-Za-z0-9_.]+/) { String n -> jetifyName(n.replace('.', '/')).replace('/', '.') }, 'UTF-8')
    }
  }
}

// ---------------------------------------------------------------------------------------------
// Some obfuscated SDK jars (wechat-sdk-android 6.8.34) hold Java 7 class files without StackMapTable
// frames: Android never checks, the JVM rejects them (VerifyError: Expecting a stackmap frame).
// Marked as Java 6 (major 50), such a class is checked by the JVM's older, inferring verifier instead.
int framesFixed = 0
boolean sawBranch = false
MethodVisitor branchFinder = new MethodVisitor(Opcodes.ASM9) {
  @Override void visitJumpInsn(int op, Label l) { sawBranch = true }
  @Override void visitTableSwitchInsn(int a, int b, Label l, Label... ls) { sawBranch = true }
  @Override void visitLookupSwitchInsn(Label l, int[] k, Label[] ls) { sawBranch = true }
  @Override void visitTryCatchBlock(Label a, Label b, Label c, String t) { sawBranch = true }
}
ClassVisitor methodsToBranchFinder = new ClassVisitor(Opcodes.ASM9) {
  @Override MethodVisitor visitMethod(int acc, String n, String d, String sig, String[] ex) { branchFinder }
}
def fixMissingFrames = { byte[] bytes ->
  int major = ((bytes[6] & 0xff) << 8) | (bytes[7] & 0xff)
  if (major != 51) return bytes
  String latin1 = new String(bytes, 'ISO-8859-1')
  if (latin1.contains('StackMapTable') || latin1.contains('BootstrapMethods')) return bytes
  sawBranch = false          // only methods with branches or exception handlers need frames
  new ClassReader(bytes).accept(methodsToBranchFinder, ClassReader.SKIP_DEBUG)
  if (!sawBranch) return bytes
  byte[] copy = bytes.clone()
  copy[6] = 0; copy[7] = 50
  framesFixed++
  copy
}

// ---------------------------------------------------------------------------------------------
def unzip = { File zip, File dest, Closure keep ->
  String destPath = dest.canonicalPath + File.separator
  new ZipFile(zip).withCloseable { zf ->
    zf.entries().each { e ->
      if (e.directory || !keep(e.name)) return
      File out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(destPath)) throw new IllegalStateException('zip entry escapes: ' + e.name)
      out.parentFile.mkdirs()
      byte[] bytes = zf.getInputStream(e).withCloseable { it.bytes }
      out.bytes = e.name.endsWith('.class') && bytes.length > 8 ? fixMissingFrames(jetifyClass(bytes)) : bytes
    }
  }
}
// From an AAR's jars onto the class path: not its R classes (regenerated below), not jar signatures.
def keepClassEntry = { String n ->
  !(n ==~ /(.*\/)?R(\$[^\/]*)?\.class/) && n != 'module-info.class' &&
      !(n.startsWith('META-INF/') && (n.endsWith('.MF') || n.endsWith('.SF') || n.endsWith('.RSA') || n.endsWith('.DSA')))
}
// AARs (and apps) are built with aapt2, which accepts spellings aapt v1 rejects in values XML:
// <id name="x"/> and a format="..." on a declare-styleable's android: attribute.
def fixValuesForAapt1 = { File resDir ->
  resDir.eachFileRecurse { f ->
    if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
    String s = f.getText('UTF-8')
    String t = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
    if (t != s) f.setText(t, 'UTF-8')
  }
}
def manifestPackage = { File m ->
  DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package')
}

// 1. AARs, in Maven's dependency order (which also becomes their resource priority).
List<File> libResDirs = []
Set<String> libPackages = new LinkedHashSet<>()
Set<String> allIds = new TreeSet<>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  File dir = new File(aarRoot, a.groupId + '_' + a.artifactId)
  unzip(a.file, dir) { true }
  boolean testOnly = a.scope == 'test'
  List<File> jars = [new File(dir, 'classes.jar')]
  File libs = new File(dir, 'libs')
  if (libs.directory) jars.addAll(libs.listFiles().findAll { it.name.endsWith('.jar') })
  jars.findAll { it.file }.each { unzip(it, testOnly ? testClassesDir : classesDir, keepClassEntry) }
  if (testOnly) return
  File res = new File(dir, 'res')
  if (res.directory && res.list().length > 0) { fixValuesForAapt1(res); jetifyXml(res); libResDirs << res }
  File rTxt = new File(dir, 'R.txt')
  if (rTxt.file && rTxt.length() > 0) {
    libPackages << manifestPackage(new File(dir, 'AndroidManifest.xml'))
    rTxt.eachLine { l -> String[] p = l.split(' '); if (p.length > 2 && p[1] == 'id') allIds << p[2] }
  }
}
log.info('Unpacked ' + project.artifacts.count { it.type == 'aar' } + ' AARs in ' + (System.currentTimeMillis() - t0) + ' ms' +
    (framesFixed ? '; ' + framesFixed + ' Java 7 classes without StackMapTable marked as Java 6' : ''))

// Classes that used android.support / android.arch must now only name classes that exist.
if (supportUsers) {
  Set<String> known = new HashSet<>()
  classesDir.eachFileRecurse { f ->
    if (f.name.endsWith('.class')) known << (classesDir.toPath().relativize(f.toPath()).toString().replace(File.separator, '/') - ~/\.class$/)
  }
  project.artifacts.findAll { it.type == 'jar' && (it.groupId.startsWith('androidx.') || it.groupId.startsWith('com.google.android.')) }.each { a ->
    new ZipFile(a.file).withCloseable { zf -> zf.entries().each { e -> if (e.name.endsWith('.class')) known << (e.name - ~/\.class$/) } }
  }
  Set<String> missing = new TreeSet<>()
  Remapper recorder = new Remapper() {
    @Override String map(String n) {
      boolean rClass = n ==~ /.*\/R(\$.*)?/   // R classes are generated below
      if ((n.startsWith('android/support/') || n.startsWith('android/arch/') || n.startsWith('androidx/') ||
           n.startsWith('com/google/android/material/')) && !rClass && !known.contains(n)) missing << n
      n
    }
  }
  supportUsers.each { new ClassReader(it).accept(new ClassRemapper(new ClassWriter(0), recorder), 0) }
  if (missing) log.warn('Classes from pre-AndroidX AARs name classes that are not on the class path ' +
      '(add them to jetifyClasses in tools/android-prepare.groovy): ' + missing)
}

// 2. The app's res is copied so the same aapt2-isms can be fixed (an aapt error then names the copy
//    under target/android/app-res: edit the file of the same name under src/main/res).
File appResSrc = new File(base, 'src/main/res')
File appRes = new File(work, 'app-res')
appRes.deleteDir()
if (appResSrc.directory) {
  appResSrc.eachFileRecurse { f ->
    if (!f.file) return
    File to = new File(appRes, appResSrc.toPath().relativize(f.toPath()).toString())
    to.parentFile.mkdirs()
    to.bytes = f.bytes
    if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+id\/([A-Za-z0-9_.]+)/).each { allIds << it[1] }
  }
  fixValuesForAapt1(appRes)
}

// 3. A layout may say @id/x before the @+id/x that declares it (aapt2 allows it, aapt v1 does not):
//    every id, the libraries' (from their R.txt) and the app's, is declared up front.
File idsDir = new File(work, 'ids/res/values')
idsDir.mkdirs()
new File(idsDir, 'ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
    allIds.collect { '  <item type="id" name="' + it + '"/>\n' }.join('') + '</resources>\n', 'UTF-8')

// 4. The manifest as the Android Gradle plugin would leave it: placeholders, uses-sdk, version.
//    Library manifests are NOT merged (their activities/providers/permissions are not declared).
String m = new File(base, 'src/main/AndroidManifest.xml').getText('UTF-8').replace('$' + '{applicationId}', appId)
if (!m.contains('<uses-sdk')) {
  m = m.replaceFirst(/(<manifest\b[^>]*>)/, '$1\n    <uses-sdk android:minSdkVersion="' + props.getProperty('android.minSdk') +
      '" android:targetSdkVersion="' + props.getProperty('android.targetSdk') + '" />')
}
if (!m.contains('android:versionCode')) {
  m = m.replaceFirst(/<manifest\b/, '<manifest android:versionCode="' + props.getProperty('android.versionCode') +
      '" android:versionName="' + props.getProperty('android.versionName') + '"')
}
File manifest = new File(work, 'AndroidManifest.xml')
manifest.setText(m, 'UTF-8')
String pkg = manifestPackage(manifest)

// 5. aapt v1: R.java for the app package and for every library package, and the resource apk.
File apk = new File(work, 'resources.ap_')
List<String> cmd = [props.getProperty('android.aapt'), 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', manifest.path, '-I', props.getProperty('android.frameworkRes'),
                    '-J', genDir.path, '-F', apk.path]
if (appRes.directory) cmd += ['-S', appRes.path]       // the first -S wins: the app overrides libraries
libResDirs.each { cmd += ['-S', it.path] }
cmd += ['-S', idsDir.parentFile.path]
File assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
libPackages.remove(pkg)
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
log.info('Running ' + cmd.join(' '))
long t1 = System.currentTimeMillis()
Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String out = proc.inputStream.getText('UTF-8')
int rc = proc.waitFor()
if (out.trim()) log.info(out.trim())
if (rc != 0) throw new IllegalStateException('aapt failed with exit code ' + rc + ' (see its output above)')
log.info('aapt linked ' + (libResDirs.size() + 1) + ' resource dirs, R for ' + (libPackages.size() + 1) +
    ' packages, in ' + (System.currentTimeMillis() - t1) + ' ms')

// 6. BuildConfig, as the Android Gradle plugin would generate it (unless the sources have one).
if (!new File(base, 'src/main/java/' + pkg.replace('.', '/') + '/BuildConfig.java').exists()) {
  File bc = new File(genDir, pkg.replace('.', '/') + '/BuildConfig.java')
  bc.parentFile.mkdirs()
  bc.setText('package ' + pkg + ';\n\npublic final class BuildConfig {\n' +
      '  public static final boolean DEBUG = Boolean.parseBoolean("true");\n' +
      '  public static final String APPLICATION_ID = "' + appId + '";\n' +
      '  public static final String BUILD_TYPE = "debug";\n' +
      '  public static final String FLAVOR = "";\n' +
      '  public static final int VERSION_CODE = ' + props.getProperty('android.versionCode') + ';\n' +
      '  public static final String VERSION_NAME = "' + props.getProperty('android.versionName') + '";\n}\n', 'UTF-8')
}
project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)   // stand-ins for what no registry serves

// 7. Robolectric's build-system API (binary resources): read from the test class path.
File testConfig = new File(testClassesDir, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
Properties tc = new Properties()
tc.setProperty('android_merged_manifest', manifest.absolutePath)
tc.setProperty('android_resource_apk', apk.absolutePath)
tc.setProperty('android_custom_package', pkg)
testConfig.withOutputStream { tc.store(it, 'written by tools/android-prepare.groovy') }
