package testsupport

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * RobolectricTestRunner for tests that reach the image compressor (SelectPictureActivity's OK: FileRepo.compressPicture).
 * CaesiumNative loads the native stand-in libcaesium (stubs/caesium), and the JVM lets only one class loader load a
 * native library, while each Robolectric sandbox (another @Config or @GraphicsMode) has its own. So the compressor's
 * class is left to the shared class loader, as Robolectric does for sqlite4java. Every test class reaching it uses this.
 * (A class, not a package: Robolectric reuses sandboxes whose configurations are equal, and its equality ignores
 * the packages not acquired.)
 */
class CaesiumSharingRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("com.syvoto.imgcompressionsdk.nativeinterface.CaesiumNative").build()
}
