/*
 * Serializable value object for one mail attachment, holding its display name, numeric ID and a
 * file path; the two-argument constructor sets the path to an empty string, never null.
 */
package in.ac.solnotix.both.mail;

import java.io.Serializable;

class Attachment implements Serializable {

    private final String FilePath, AttachmentName;
    /**
     * The ID is what AttachmentAdapter appends to the server delete path, so it must be the
     * server's ID for this attachment.
     */
    private final int AttachmentID;

    Attachment(String FilePath, String AttachmentName, int AttachmentID) {
        this.FilePath = FilePath;
        this.AttachmentName = AttachmentName;
        this.AttachmentID = AttachmentID;
    }

    Attachment(String AttachmentName, int AttachmentID) {
        this.AttachmentName = AttachmentName;
        this.AttachmentID = AttachmentID;
        this.FilePath = "";
    }

    int getAttachmentID() {
        return AttachmentID;
    }

    String getFilePath() {
        return FilePath;
    }

    String getAttachmentName() {
        return AttachmentName;
    }

}
