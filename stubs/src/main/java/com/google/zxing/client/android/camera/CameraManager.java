// Stand-in for zxing's client CameraManager (device camera, not served): only named as a return type; it drives no camera.
package com.google.zxing.client.android.camera;

public class CameraManager {
}
