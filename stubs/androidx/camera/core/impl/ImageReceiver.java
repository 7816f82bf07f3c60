// Stand-in for the camera library's receiver of captured images and their metadata.
package androidx.camera.core.impl;

import app.tasks.ImageMetadata;
import app.tasks.ImageResult;

public interface ImageReceiver {
    void receive(ImageResult image);

    void receive(ImageMetadata metadata);
}
