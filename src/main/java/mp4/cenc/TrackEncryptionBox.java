/*
 * Passes the box type "tenc" to AbstractTrackEncryptionBox, which provides the rest.
 */
package mp4.cenc;

import com.googlecode.mp4parser.boxes.AbstractTrackEncryptionBox;

public class TrackEncryptionBox extends AbstractTrackEncryptionBox {
    public TrackEncryptionBox() {
        super("tenc");
    }

}
