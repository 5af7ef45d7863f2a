package in.ac.solnotix.std.assignment;

import android.view.View;

/**
 * Captures an upload, a number and four arrays when built; every click passes these same values,
 * plus the clicked view, to the adapter's handler.
 */
public final class AssignmentUploadClickListener implements View.OnClickListener {
  private final AssignmentUploadAdapter adapter;
  private final AssignmentUpload upload;
  private final long longValue;
  private final String[] strings1;
  private final String[] strings2;
  private final String[] strings3;
  private final String[] strings4;

  public AssignmentUploadClickListener(AssignmentUploadAdapter adapter, AssignmentUpload upload, long longValue, String[] strings1, String[] strings2, String[] strings3, String[] strings4) {
    this.adapter = adapter;
    this.upload = upload;
    this.longValue = longValue;
    this.strings1 = strings1;
    this.strings2 = strings2;
    this.strings3 = strings3;
    this.strings4 = strings4;
  }

  @Override
  public final void onClick(View view) {
    this.adapter.handleAttachClick(this.upload, this.longValue, this.strings1, this.strings2, this.strings3, this.strings4, view);
  }
}
