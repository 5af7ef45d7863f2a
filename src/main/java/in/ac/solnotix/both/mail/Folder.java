/*
 * Mutable holder for one mail folder's name, displayed by FolderAdapter.
 */
package in.ac.solnotix.both.mail;

class Folder {
    private String MailFolder;

    Folder(String MailFolder) {
        this.MailFolder = MailFolder;
    }

    String getMailFolder() {
        return this.MailFolder;
    }

    void setMailFolder(String MailFolder) {
        this.MailFolder = MailFolder;
    }
}
