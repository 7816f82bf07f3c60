// Stand-in for the camera library's receiver of captured images and their metadata.
package androidx.camera.core.impl;

import app.tasks.ImageMetadata;
import app.tasks.ImageResult;

public interface I_2 {
    void h(ImageResult image);

    void h(ImageMetadata metadata);
}
