package in.ac.solnotix.std.assignment;

import android.view.View;

/**
 * Captures the upload, its last date and the four FTP/API holders when built; every click passes
 * these same values, plus the clicked view, to the adapter's handler.
 */
public final class AssignmentUploadClickListener implements View.OnClickListener {
  private final AssignmentUploadAdapter adapter;
  private final AssignmentUpload upload;
  private final long lastDateMillis;
  private final String[] assignmentHost;
  private final String[] assignmentUser;
  private final String[] assignmentPwd;
  private final String[] documentUploadApi;

  public AssignmentUploadClickListener(AssignmentUploadAdapter adapter, AssignmentUpload upload, long lastDateMillis, String[] assignmentHost, String[] assignmentUser, String[] assignmentPwd, String[] documentUploadApi) {
    this.adapter = adapter;
    this.upload = upload;
    this.lastDateMillis = lastDateMillis;
    this.assignmentHost = assignmentHost;
    this.assignmentUser = assignmentUser;
    this.assignmentPwd = assignmentPwd;
    this.documentUploadApi = documentUploadApi;
  }

  @Override
  public final void onClick(View view) {
    this.adapter.handleAttachClick(this.upload, this.lastDateMillis, this.assignmentHost, this.assignmentUser, this.assignmentPwd, this.documentUploadApi, view);
  }
}
