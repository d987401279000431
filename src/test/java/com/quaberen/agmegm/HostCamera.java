package com.quaberen.agmegm;

import android.net.Uri;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/**
 * The camera that the host lacks, for CameraX's ImageCapture (the older screens'
 * Activity/CameraAcitivity): a picture taken is the photo held up to it, written into the file that
 * the app asks for and reported saved, as a device's camera does. A test uses it with
 * {@code @Config(shadows = {HostCamera.class, HostCamera.Provider.class}, instrumentedPackages =
 * {"androidx.camera.core", "androidx.camera.lifecycle"})}.
 */
@Implements(ImageCapture.class)
public class HostCamera {
    /** The JPEG that the next picture shows. */
    public static byte[] photo;

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        try {
            Files.write(options.getFile().toPath(), photo);
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
        }
    }

    /** The host's camera provider: the screen's use cases are bound to that one camera. */
    @Implements(ProcessCameraProvider.class)
    public static class Provider {
        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            return null;
        }
    }
}
