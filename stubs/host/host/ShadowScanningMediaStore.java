// Stand-in for the device's media scanner: an app that targets SDK 22 and hands the camera a
// file:// output has that file scanned into the media store first, and no media provider answers
// here. There is no media database on this host, so the scan keeps the app's own file as the
// camera's output, where the camera writes.
package host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class ShadowScanningMediaStore extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
