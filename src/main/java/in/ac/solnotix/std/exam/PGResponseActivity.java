/*
 * Shows a payment receipt from intent extras, and as soon as the screen is created it reports the
 * payment to the server. onCreate copies each extra into a field if it is present, so absent
 * extras leave that field null. It then fills five receipt views and calls UpdateStudentPayment.
 * That method posts the twelve payment fields as JSON to "admission/UpdateStudentPayment" with
 * request code 1. asyncResponse toasts a success message only when that reply has status true.
 */
package in.ac.solnotix.std.exam;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;

import org.json.JSONObject;

public class PGResponseActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {

    /**
     * Filled only from intent extras in onCreate; any extra not supplied stays null.
     */
    String transactionid, status, paymentmode, amount, date, orderid, mid, TxnID, bankname, RespCode, Currency, BankTxnID, RespMsg;
    String GatewayName;
    Button buttonback;
    TextView textViewMessageTXN, textViewMessageSTATUS, textViewMessagePAYMENT, textViewMessageAmount, textViewMessageDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pg_response);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarimage);
        setSupportActionBar(toolbar);
        setTitle("Receipt");

        if (getIntent().hasExtra("transactionid")) {
            transactionid = getIntent().getStringExtra("transactionid");
        }

        if (getIntent().hasExtra("status")) {
            status = getIntent().getStringExtra("status");
        }

        if (getIntent().hasExtra("paymentmode")) {
            paymentmode = getIntent().getStringExtra("paymentmode");
        }

        if (getIntent().hasExtra("amount")) {
            amount = getIntent().getStringExtra("amount");
        }

        if (getIntent().hasExtra("date")) {
            date = getIntent().getStringExtra("date");
        }

        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }

        if (getIntent().hasExtra("bankname")){
            bankname = getIntent().getStringExtra("bankname");
        }

        if (getIntent().hasExtra("mid")){
            mid = getIntent().getStringExtra("mid");
        }

        if (getIntent().hasExtra("TxnID")){
            TxnID = getIntent().getStringExtra("TxnID");
        }

        if (getIntent().hasExtra("RespCode")){
            RespCode = getIntent().getStringExtra("RespCode");
        }

        if (getIntent().hasExtra("BankTxnID")){
            BankTxnID = getIntent().getStringExtra("BankTxnID");
        }

        if (getIntent().hasExtra("Currency")){
            Currency = getIntent().getStringExtra("Currency");
        }

        if (getIntent().hasExtra("GatewayName")){
            GatewayName = getIntent().getStringExtra("GatewayName");
        }

        if (getIntent().hasExtra("RespMsg")){
            RespMsg = getIntent().getStringExtra("RespMsg");
        }

        buttonback = (Button) findViewById(R.id.buttonback);

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        textViewMessageTXN = (TextView) findViewById(R.id.textViewMessageTXN);
        textViewMessageSTATUS = (TextView) findViewById(R.id.textViewMessageSTATUS);
        textViewMessagePAYMENT = (TextView) findViewById(R.id.textViewMessagePAYMENT);
        textViewMessageAmount = (TextView) findViewById(R.id.textViewMessageAmount);
        textViewMessageDate = (TextView) findViewById(R.id.textViewMessageDate);

        textViewMessageTXN.setText(this.transactionid);
        // The sent timestamp "yyyy-MM-dd HH:mm:ss" is reformatted to day, abbreviated month and
        // year separated by slashes for display.
        String datearray = AppUtility.convertDate(this.date, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy");
        textViewMessageDate.setText(datearray);
        textViewMessageSTATUS.setText(this.status);
        textViewMessagePAYMENT.setText(this.paymentmode);
        textViewMessageAmount.setText(this.amount);
        // Runs on every onCreate, so recreating the activity posts the same payment data again.
        UpdateStudentPayment();

    }

    private void UpdateStudentPayment() {

        try {

            // The server receives only the date part, in "yyyy-MM-dd" form, not the time.
            String TxnDate = AppUtility.convertDate(this.date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

            JSONObject jsonObject = new JSONObject();
            // Each key is added once to a fresh object, so accumulate stores a single value here
            // rather than building an array.
            jsonObject.accumulate("Status", this.status);
            jsonObject.accumulate("BankName", this.bankname);
            jsonObject.accumulate("TxnDate", TxnDate);
            jsonObject.accumulate("MID", this.mid);
            jsonObject.accumulate("RespCode", this.RespCode);
            jsonObject.accumulate("PaymentMode", this.paymentmode);
            jsonObject.accumulate("BankTxnID", this.BankTxnID);
            jsonObject.accumulate("Currency", this.Currency);
            jsonObject.accumulate("GatewayName", this.GatewayName);
            jsonObject.accumulate("RespMsg", this.RespMsg);
            jsonObject.accumulate("TxnID", this.TxnID);
            jsonObject.accumulate("OrderID", this.orderid);

            // Request code 1 ties this post to the branch in asyncResponse; the JSON string is the
            // body.
            new AsyncRequest(this, "post", jsonObject.toString(), "Please wait...", 1).execute("admission/UpdateStudentPayment");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void asyncResponse(String response, int requestCode) {
        try {
            if (requestCode == 1) {
                JSONObject jsonMaster = new JSONObject(response);
                boolean status = jsonMaster.getBoolean("status");

                // A false status, or a response without the key, gives no message; parse errors
                // fall to the catch below and are toasted with an "Error : " prefix.
                if (status) {
                    Toast.makeText(this, "Payment Successfull", Toast.LENGTH_LONG).show();

                }

            }
        } catch (Exception ex) {
            Toast.makeText(this, "Error : "+ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // The back key gets the default handling and is reported as consumed; every other key
        // returns false without reaching super.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCoder, event);
            return true;
        }
        return false;
    }

}
