// Stand-in for EpMedia's VideoHandle.EpVideo: one input video and the crop EpEditor.exec applies to it.
package VideoHandle;

public class EpVideo {
    final String videoPath;
    float cropWidth, cropHeight, cropX, cropY;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps the width x height area whose top left corner is at (x, y), in pixels of the video. */
    public EpVideo crop(float width, float height, float x, float y) {
        cropWidth = width;
        cropHeight = height;
        cropX = x;
        cropY = y;
        return this;
    }
}
