/*
 * Fills a list with discount requests and shows controls that depend on each request's status and
 * on the isEditable mode. In editable mode, a pending row shows inputs for amount and remark and
 * two buttons. Both buttons POST to "discountapproved", one with Approved "1" and the other with
 * "0". When the JSON reply has a true "status", the Discount is updated in place and the list is
 * redrawn. In non-editable mode, the reject icon becomes a delete button that GETs
 * "discountdelete/<ID>" and drops the item when the reply succeeds. Listeners are attached once
 * per inflated row. They find the current item through a ViewDiscount tag that getView replaces on
 * every bind.
 */
package in.ac.solnotix.emp.discount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AsyncRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class DiscountAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Fixed at construction. It decides which listeners a newly inflated row gets and which
     * controls each status branch shows.
     */
    private final boolean isEditable;
    /**
     * The adapter's own list of items. add and clear do not call notifyDataSetChanged, so callers
     * must call it themselves after changing the data.
     */
    private final List<Discount> discounts;

    DiscountAdapter(Context context, Boolean isEditable) {
        this.context = context;
        this.isEditable = isEditable;
        discounts = new ArrayList<>();
    }

    public void add(Discount object) {
        discounts.add(object);
    }

    /**
     * Only the delete callback uses this, and it calls notifyDataSetChanged right after. Discount
     * does not override equals, so this removes that exact instance.
     */
    private void remove(Discount object) {
        discounts.remove(object);
    }

    public void clear() {
        discounts.clear();
    }

    @Override
    public int getCount() {
        return this.discounts.size();
    }

    @Override
    public Discount getItem(int position) {
        return this.discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row;
        // Listeners are attached only on this inflation path. They read the row's tag when clicked
        // instead of capturing position, because a recycled row later shows a different item.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) row = inflater.inflate(R.layout.emp_student_discount, parent, false);
            else row = null;
            holder = new ViewHolder();

            holder.textViewRequestCode = row.findViewById(R.id.textViewRequestCode);
            holder.textViewApprovedRejectBy = row.findViewById(R.id.textViewApprovedRejectBy);
            holder.textViewStudentName = row.findViewById(R.id.textViewStudentName);
            holder.textViewOrgName = row.findViewById(R.id.textViewOrgName);
            holder.textViewAmount = row.findViewById(R.id.textViewAmount);
            holder.textViewHead = row.findViewById(R.id.textViewHead);
            holder.textViewStatus = row.findViewById(R.id.textViewStatus);
            holder.textViewRemark = row.findViewById(R.id.textViewRemark);
            holder.textViewApprovedRemark = row.findViewById(R.id.textViewApprovedRemark);
            holder.textViewApprovedAmount = row.findViewById(R.id.textViewApprovedAmount);
            holder.textViewDateRequest = row.findViewById(R.id.textViewDateRequest);
            holder.textViewDateApproved = row.findViewById(R.id.textViewDateApproved);

            holder.editTextRemark = row.findViewById(R.id.editTextRemark);
            holder.editTextAmount = row.findViewById(R.id.editTextAmount);

            holder.linearLayoutApprovedRemark = row.findViewById(R.id.linearLayoutApprovedRemark);
            holder.linearLayoutApprovedAmount = row.findViewById(R.id.linearLayoutApprovedAmount);

            holder.imageViewCorrect = row.findViewById(R.id.imageViewCorrect);
            holder.imageViewReject = row.findViewById(R.id.imageViewReject);

            // In editable mode the reject icon is a red cross beside the approve icon. The
            // non-editable branch below turns it into a delete icon instead.
            if (isEditable) {
                holder.imageViewReject.setBackgroundResource(R.drawable.ic_circle_cross_red);
                holder.imageViewCorrect.setOnClickListener((View v) -> {
                    ViewDiscount view = (ViewDiscount) v.getTag();
                    try {
                        // A category named "%" means the value is a percentage capped at 100. Any
                        // other category is a flat amount capped at 999999. For example, 120 is
                        // refused for a "%" request and accepted otherwise.
                        float maxAmount = (view.discount.getCategoryName().trim().equalsIgnoreCase("%") ? 100f : 999999f);
                        // Empty or non-numeric text makes parseFloat throw. The outer catch shows
                        // the error as a toast, and no request is sent.
                        float amount = Float.parseFloat(view.holder.editTextAmount.getText().toString().trim());
                        if (amount <= maxAmount) {
                            // The range check used the trimmed text, but the raw text is what gets
                            // sent and stored as the final amount.
                            String amnt = view.holder.editTextAmount.getText().toString();
                            String remrk = view.holder.editTextRemark.getText().toString();
                            JSONObject student = new JSONObject();
                            student.accumulate("Amount", amnt);
                            student.accumulate("ID", view.discount.getID());
                            student.accumulate("StudentCode", view.discount.getStudentCode());
                            student.accumulate("CategoryId", view.discount.getCategoryID());
                            student.accumulate("Remark", remrk);
                            // "1" marks approval. The reject listener sends the same payload to
                            // the same endpoint with "0".
                            student.accumulate("Approved", "1");

                            // Only result code 1 is handled, and other codes produce no message.
                            // The reply must be JSON with a boolean "status" and a string
                            // "message"; if either is missing, the inner catch shows the exception
                            // as a toast.
                            new AsyncRequest((String output, int code) -> {
                                if (code == 1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(output);
                                        if (jsonObject.getBoolean("status")) {
                                            // Mirrors the server's change on the local object.
                                            // setApproved("1") turns the status into "Approved",
                                            // so the next bind hides the buttons and shows the
                                            // final amount, remark, date and approver.
                                            view.discount.setFinalAmount(amnt);
                                            view.discount.setFinalRemark(remrk);
                                            view.discount.setApproved("1");
                                            view.discount.setDateApproved(getCurrentDate());
                                            notifyDataSetChanged();
                                        }
                                        // The server's message is shown whether status is true or
                                        // false, so a refusal is reported too.
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    } catch (Exception ex) {
                                        Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, context, "POST", student.toString(), "Please Wait...", 1)
                                    .execute("discountapproved");
                        } else {
                            String message = view.discount.getCategoryName().trim().equalsIgnoreCase("%") ? "Percentage should be less than or equal to 100%" : "Amount should be less than or equal to 9999999";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                // Reject checks and sends exactly what approve does, so the amount field must
                // still parse and be within range before a rejection is sent.
                holder.imageViewReject.setOnClickListener((View v) -> {
                    ViewDiscount view = (ViewDiscount) v.getTag();
                    try {
                        float maxAmount = (view.discount.getCategoryName().trim().equalsIgnoreCase("%") ? 100f : 999999f);
                        float amount = Float.parseFloat(view.holder.editTextAmount.getText().toString().trim());
                        if (amount <= maxAmount) {
                            String amnt = view.holder.editTextAmount.getText().toString();
                            String remrk = view.holder.editTextRemark.getText().toString();
                            JSONObject student = new JSONObject();
                            student.accumulate("Amount", amnt);
                            student.accumulate("ID", view.discount.getID());
                            student.accumulate("StudentCode", view.discount.getStudentCode());
                            student.accumulate("CategoryId", view.discount.getCategoryID());
                            student.accumulate("Remark", remrk);
                            student.accumulate("Approved", "0");

                            new AsyncRequest((String output, int code) -> {
                                if (code == 1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(output);
                                        if (jsonObject.getBoolean("status")) {
                                            view.discount.setFinalAmount(amnt);
                                            view.discount.setFinalRemark(remrk);
                                            view.discount.setApproved("0");
                                            view.discount.setDateApproved(getCurrentDate());
                                            notifyDataSetChanged();
                                        }
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    } catch (Exception ex) {
                                        Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, context, "POST", student.toString(), "Please Wait...", 1)
                                    .execute("discountapproved");
                        } else {
                            String message = view.discount.getCategoryName().trim().equalsIgnoreCase("%") ? "Percentage should be less than or equal to 100%" : "Amount should be less than or equal to 9999999";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Non-editable mode keeps only the reject icon, redrawn as a delete button, and
                // hides the approve icon.
                holder.imageViewReject.setBackgroundResource(R.drawable.ic_delete_red);
                holder.imageViewCorrect.setVisibility(View.GONE);
                holder.imageViewReject.setOnClickListener((View v) -> {
                    ViewDiscount view = (ViewDiscount) v.getTag();

                    try {
                        // The delete call has no body. The item is identified only by the ID
                        // appended to the path.
                        new AsyncRequest((String output, int code) -> {
                            if (code == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(output);
                                    if (jsonObject.getBoolean("status")) {
                                        // The item is removed locally only after the server
                                        // confirms. A false status leaves the row in place and
                                        // only shows the message.
                                        remove(view.discount);
                                        notifyDataSetChanged();
                                    }
                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, context, "GET", null, "Please Wait...", 1)
                                .execute("discountdelete/" + view.discount.getID());
                    } catch (Exception ex) {
                        Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Storing the holder on the row lets the reuse path below get its views back without
            // calling findViewById again.
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        Discount discount = getItem(position);

        // Tags are replaced on every bind, reused rows included, so a click always acts on the
        // item this row shows now. Both icons share the same holder.
        holder.imageViewCorrect.setTag(new ViewDiscount(holder, discount));
        holder.imageViewReject.setTag(new ViewDiscount(holder, discount));

        holder.textViewRemark.setText(String.format("%s %s", context.getString(R.string.request_remark_colon), discount.getRemark()));
        holder.textViewStudentName.setText(String.format("%s [%s]", discount.getStudentName(), discount.getStudentCode().trim()));
        // Locale.UK fixes how the duration number is formatted, whatever the device locale.
        holder.textViewOrgName.setText(String.format(Locale.UK, "%s [%s] - %d", discount.getStudentCourseName(), discount.getStudentBranchName(), discount.getDuration()));
        holder.textViewRequestCode.setText(String.format("%s %s [%s]", context.getString(R.string.request_by_colon), discount.getRequestName(), discount.getRequestCode().trim()));
        holder.textViewDateRequest.setText(String.format("%s %s", context.getString(R.string.request_at_colon), discount.getDateRequest()));
        // For "%" categories the requested value is shown with a percent sign. Other categories
        // use the rupee amount label.
        if (discount.getCategoryName().trim().equalsIgnoreCase("%"))
            holder.textViewAmount.setText(String.format(Locale.UK, "%s %s%%", context.getString(R.string.request_amount_colon), discount.getAmount()));
        else
            holder.textViewAmount.setText(String.format(Locale.UK, "%s %s", context.getString(R.string.request_amount_rupee_colon), discount.getAmount()));
        holder.textViewHead.setText(String.format(Locale.UK, "%s : %s", context.getString(R.string.category), discount.getHeadName()));

        // Discount only produces "Pending", "Approved" or "Rejected", so exactly one branch runs.
        // Each branch sets the button and outcome-field visibilities explicitly because a recycled
        // row keeps the previous item's state.
        String status = discount.getApproved();
        holder.textViewStatus.setText(status);
        if (status.equalsIgnoreCase("Pending")) {
            holder.textViewStatus.setTextColor(Color.parseColor("#FBB01B"));
            if (isEditable) {
                holder.imageViewReject.setVisibility(View.VISIBLE);
                holder.imageViewCorrect.setVisibility(View.VISIBLE);
                holder.linearLayoutApprovedAmount.setVisibility(View.VISIBLE);
                holder.textViewApprovedAmount.setVisibility(View.GONE);
                holder.linearLayoutApprovedRemark.setVisibility(View.VISIBLE);
                holder.textViewApprovedRemark.setVisibility(View.GONE);

                // Pending rows in editable mode pre-fill the inputs with the requested amount and
                // remark, so the approver can accept them unchanged or edit them first.
                holder.editTextAmount.setText(discount.getAmount());
                holder.editTextRemark.setText(discount.getRemark());
            } else {
                holder.imageViewReject.setVisibility(View.VISIBLE);
                holder.imageViewCorrect.setVisibility(View.GONE);
                holder.linearLayoutApprovedAmount.setVisibility(View.GONE);
                holder.textViewApprovedAmount.setVisibility(View.GONE);
                holder.linearLayoutApprovedRemark.setVisibility(View.GONE);
                holder.textViewApprovedRemark.setVisibility(View.GONE);
            }
            // Clears the date and approver text that a recycled row may still show from a decided
            // item.
            holder.textViewDateApproved.setText("");
            holder.textViewDateApproved.setGravity(Gravity.END);

            holder.textViewApprovedRejectBy.setText("");
            holder.textViewApprovedRejectBy.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("Approved")) {
            holder.textViewStatus.setTextColor(Color.parseColor("#329F50"));
            if (isEditable) {
                holder.imageViewReject.setVisibility(View.GONE);
                holder.imageViewCorrect.setVisibility(View.GONE);
                holder.linearLayoutApprovedAmount.setVisibility(View.GONE);
                holder.textViewApprovedAmount.setVisibility(View.VISIBLE);
                holder.linearLayoutApprovedRemark.setVisibility(View.GONE);
                holder.textViewApprovedRemark.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewReject.setVisibility(View.GONE);
                holder.imageViewCorrect.setVisibility(View.GONE);
                holder.linearLayoutApprovedAmount.setVisibility(View.GONE);
                holder.textViewApprovedAmount.setVisibility(View.VISIBLE);
                holder.linearLayoutApprovedRemark.setVisibility(View.GONE);
                holder.textViewApprovedRemark.setVisibility(View.VISIBLE);
            }
            // The approved value uses the same "%" versus rupee choice as the requested amount. It
            // shows the final amount, which may differ from the one requested.
            if (discount.getCategoryName().trim().equalsIgnoreCase("%"))
                holder.textViewApprovedAmount.setText(String.format(Locale.UK, "%s %s%%", context.getString(R.string.approved_amount_colon), discount.getFinalAmount()));
            else
                holder.textViewApprovedAmount.setText(String.format(Locale.UK, "%s %s", context.getString(R.string.approved_amount_rupee_colon), discount.getFinalAmount()));
            holder.textViewApprovedRemark.setText(String.format(Locale.UK, "%s %s", context.getString(R.string.approved_remark_colon), discount.getFinalRemark()));
            holder.textViewDateApproved.setText(String.format(Locale.UK, "%s %s", context.getString(R.string.approved_at_colon), discount.getDateApproved()));
            holder.textViewDateApproved.setGravity(Gravity.END);

            // The hidden inputs are filled with the final values, so a row reused later does not
            // keep stale text from the previous item.
            holder.editTextAmount.setText(discount.getFinalAmount());
            holder.editTextRemark.setText(discount.getFinalRemark());

            holder.textViewApprovedRejectBy.setVisibility(View.VISIBLE);
            holder.textViewApprovedRejectBy.setText(String.format("%s %s [%s]", context.getString(R.string.approved_by_colon), discount.getApvByName(), discount.getApvByCode().trim()));
        } else if (status.equalsIgnoreCase("Rejected")) {
            holder.textViewStatus.setTextColor(Color.parseColor("#E7312C"));
            if (isEditable) {
                holder.imageViewReject.setVisibility(View.GONE);
                holder.imageViewCorrect.setVisibility(View.GONE);
                holder.linearLayoutApprovedAmount.setVisibility(View.GONE);
                holder.textViewApprovedAmount.setVisibility(View.GONE);
                holder.linearLayoutApprovedRemark.setVisibility(View.GONE);
                holder.textViewApprovedRemark.setVisibility(View.GONE);

                holder.editTextAmount.setText(discount.getFinalAmount());
                holder.editTextRemark.setText(discount.getFinalRemark());
            } else {
                holder.imageViewReject.setVisibility(View.GONE);
                holder.imageViewCorrect.setVisibility(View.GONE);
                holder.linearLayoutApprovedAmount.setVisibility(View.GONE);
                holder.textViewApprovedAmount.setVisibility(View.GONE);
                holder.linearLayoutApprovedRemark.setVisibility(View.GONE);
                holder.textViewApprovedRemark.setVisibility(View.VISIBLE);
                // Only non-editable mode shows the rejection remark. In editable mode every
                // outcome field of a rejected row stays hidden, and only the rejection date and
                // the rejected-by line are shown.
                holder.textViewApprovedRemark.setText(String.format(Locale.UK, "%s %s", context.getString(R.string.rejected_remark_colon), discount.getFinalRemark()));
            }
            holder.textViewDateApproved.setText(String.format(Locale.UK, "%s %s", context.getString(R.string.rejected_at_colon), discount.getDateApproved()));
            // Rejected dates align to the start, while pending and approved rows align the date
            // text to the end.
            holder.textViewDateApproved.setGravity(Gravity.START);

            holder.editTextAmount.setText(discount.getFinalAmount());
            holder.editTextRemark.setText(discount.getFinalRemark());

            holder.textViewApprovedRejectBy.setVisibility(View.VISIBLE);
            holder.textViewApprovedRejectBy.setText(String.format("%s %s [%s]", context.getString(R.string.rejected_by_colon), discount.getApvByName(), discount.getApvByCode().trim()));
        }

        // The unit icon on the amount input is a percent sign at the end for "%" categories and a
        // rupee sign at the start otherwise. It is set only in editable mode, where the input can
        // be used.
        if (isEditable) {
            if (discount.getCategoryName().trim().equalsIgnoreCase("%"))
                holder.editTextAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_percent, 0);
            else holder.editTextAmount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rupee, 0, 0, 0);
        }

        return row;
    }

    /**
     * Produces today's date in yyyy-MM-dd, the pattern that Discount.getDateApproved parses. A row
     * updated locally therefore shows its date the same way as rows loaded from the server. The
     * fixed locale keeps the output independent of the device settings.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        return simpleDateFormat.format(date);
    }

    /**
     * Caches the views of one inflated row. It is created only when a row is inflated and is
     * reused for every item the row later shows.
     */
    private class ViewHolder {
        TextView textViewRequestCode;
        TextView textViewApprovedRejectBy;
        TextView textViewStudentName;
        TextView textViewOrgName;
        TextView textViewAmount;
        TextView textViewHead;
        TextView textViewStatus;
        TextView textViewRemark;
        TextView textViewApprovedRemark;
        TextView textViewApprovedAmount;
        TextView textViewDateRequest;
        TextView textViewDateApproved;

        EditText editTextRemark;
        EditText editTextAmount;

        LinearLayout linearLayoutApprovedAmount;
        LinearLayout linearLayoutApprovedRemark;

        ImageView imageViewCorrect;
        ImageView imageViewReject;
    }

    /**
     * Pairs a row's holder with the Discount currently bound to it, so a click can read that row's
     * amount and remark inputs and update the matching item.
     */
    private class ViewDiscount {
        final ViewHolder holder;
        final Discount discount;

        ViewDiscount(ViewHolder holder, Discount discount) {
            this.holder = holder;
            this.discount = discount;
        }
    }
}
