package in.ac.solnotix.model;

/**
 * A file to fetch with AsyncRequest: saved under its name, which already ends in the extension
 * (e.g. "pic.png" with extension "png"), with a progress message.
 */
public class DownloadFile {
    private String name;
    private String extension;
    private String downloadUrl;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The progress message names the file being saved.
     */
    public void setMessage() {
        this.message = "Downloading " + name;
    }
}
