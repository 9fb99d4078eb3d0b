// Stand-in for the device's package manager reading an APK's signers, which Robolectric can't do
// on this host (its v1 reader StrictJarFile is native, its v2/v3 verifier needs a JDK class it may
// not reach): the archive is parsed as before, and its JAR (v1) signer certificates are read with
// java.util.jar. An archive without signers gets none.
package host;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowArchivePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
            return info;
        }
        try (JarFile jar = new JarFile(archiveFilePath)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            // A JAR entry's signers are known only once it has been read to its end.
            try (InputStream in = jar.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                }
            }
            // Only the manifest entry's signers are read, while Android requires every entry to
            // carry the same signers.
            Certificate[] certificates = entry.getCertificates();
            if (certificates != null) {
                info.signatures = new Signature[certificates.length];
                for (int i = 0; i < certificates.length; i++) {
                    info.signatures[i] = new Signature(certificates[i].getEncoded());
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            info.signatures = null;
        }
        return info;
    }
}
