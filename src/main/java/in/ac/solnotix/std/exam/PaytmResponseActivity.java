/*
 * Shows the result of a payment from the extras "Success", "Message" and "Data". "Data" is a JSON
 * string of gateway fields. If any of the three extras is missing, the activity finishes at once.
 * Otherwise the boolean "Success" picks the status icon and the button colour. The text "STATUS"
 * separately picks green or red for the status texts, so the two can disagree. The Continue button
 * leaves through onBackPressed.
 */
package in.ac.solnotix.std.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmResponseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_response);

        TextView textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        TextView textViewOrderId = (TextView) findViewById(R.id.textViewOrderId);
        TextView textViewTransactionId = (TextView) findViewById(R.id.textViewTransactionId);
        TextView textViewBankTransactionId = (TextView) findViewById(R.id.textViewBankTransactionId);
        TextView textViewTransactionAmount = (TextView) findViewById(R.id.textViewTransactionAmount);
        TextView textViewTransactionDate = (TextView) findViewById(R.id.textViewTransactionDate);
        TextView textViewTransactionStatus = (TextView) findViewById(R.id.textViewTransactionStatus);
        TextView textViewTransactionResponse = (TextView) findViewById(R.id.textViewTransactionResponse);
        ImageView imageViewTxnStatus = (ImageView) findViewById(R.id.imageView);
        Button buttonContinue = (Button) findViewById(R.id.buttonContinue);
        LinearLayout linearLayoutTransactionDate = (LinearLayout) findViewById(R.id.linearLayoutTransactionDate);
        LinearLayout linearLayoutBankTransactionId = (LinearLayout) findViewById(R.id.linearLayoutBankTransactionId);

        Intent intent = getIntent();

        if (intent.hasExtra("Success") && intent.hasExtra("Data") && intent.hasExtra("Message")) {
            boolean isSuccess = intent.getBooleanExtra("Success", false);

            textViewMessage.setText(intent.getStringExtra("Message"));

            try {
                // STATUS, ORDERID and TXNAMOUNT are read with getString, so if one is absent a
                // JSONException skips every later step; views set before the failure keep their
                // values.
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("Data"));

                if (isSuccess) {
                    imageViewTxnStatus.setImageResource(R.drawable.ic_check_circle);
                } else {
                    imageViewTxnStatus.setImageResource(R.drawable.ic_circle_cross_red);
                }

                String txnStatus = jsonObject.getString("STATUS");
                textViewOrderId.setText(jsonObject.getString("ORDERID"));
                textViewTransactionAmount.setText(jsonObject.getString("TXNAMOUNT"));

                // TXNID is optional and shows blank when absent.
                if (jsonObject.has("TXNID")) {
                    textViewTransactionId.setText(jsonObject.getString("TXNID"));
                } else {
                    textViewTransactionId.setText("");
                }

                textViewTransactionStatus.setText(txnStatus);
                textViewTransactionResponse.setText(txnStatus);
                if (isSuccess) {
                    buttonContinue.setBackgroundResource(R.drawable.button_green);
                } else {
                    buttonContinue.setBackgroundResource(R.drawable.button_red);
                }

                // Only the exact text "TXN_SUCCESS" counts as success for colouring; for example
                // "PENDING" is shown in red.
                if (txnStatus.equals("TXN_SUCCESS")) {
                    textViewTransactionStatus.setTextColor(AppUtility.getColor(this, R.color.green));
                    textViewTransactionResponse.setTextColor(AppUtility.getColor(this, R.color.green));
                } else {
                    textViewTransactionStatus.setTextColor(AppUtility.getColor(this, R.color.red));
                    textViewTransactionResponse.setTextColor(AppUtility.getColor(this, R.color.red));
                }

                // The bank transaction and date rows are hidden entirely when their keys are
                // absent, rather than left blank.
                if (jsonObject.has("BANKTXNID")) {
                    textViewBankTransactionId.setText(jsonObject.getString("BANKTXNID"));
                    linearLayoutBankTransactionId.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutBankTransactionId.setVisibility(View.GONE);
                }

                if (jsonObject.has("TXNDATE")) {
                    textViewTransactionDate.setText(jsonObject.getString("TXNDATE"));
                    linearLayoutTransactionDate.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutTransactionDate.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }

        // The listener is attached even on the branch that called finish, because the view lookup
        // does not depend on the extras.
        buttonContinue.setOnClickListener((view) -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, then finish is called.
        super.onBackPressed();

        finish();
    }

}
