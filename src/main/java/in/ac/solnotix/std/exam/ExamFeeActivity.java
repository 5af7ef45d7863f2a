/*
 * Shows a student's exam fees and takes online payment for the ones the student selects, through
 * the payment gateway SDK. onCreate binds the views and requests the fee details. The type-1 reply
 * fills the student header and builds the FeesAdapter, then CheckMID sends a type-4 request whose
 * reply shows or hides the pay button. The adapter reports the selected sum through onFeeChange
 * into finalTotal. Paying runs the confirm dialog, then onlinePay, whose type-2 reply carries the
 * checksum and order data that asyncResponse uses to start the gateway transaction. All server
 * replies arrive in asyncResponse, keyed by the type code given to each AsyncRequest.
 */
package in.ac.solnotix.std.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import in.ac.solnotix.R;
import in.ac.solnotix.core.AppUtility;
import in.ac.solnotix.core.AsyncRequest;
import in.ac.solnotix.model.Payment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exam fee payment activity based on the Paytm API.
 */
public class ExamFeeActivity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, FeesAdapter.TotalFeeListener {

    /**
     * Sum of the currently selected fees, written only by onFeeChange; the pay button needs it
     * above zero, and onlinePay sends it as the Amount.
     */
    private double finalTotal = 0.00;
    /**
     * Stays empty until a successful fee reply stores it; CheckMID appends it to the request path,
     * so it must be set before that call.
     */
    private String OrgAffiliationID = "";
    /**
     * Holds the result of the last checkConnection call.
     */
    private boolean IsOnline = false;

    /**
     * Called by the fee adapter when the selection changes. Locale.UK keeps a dot as the decimal
     * separator, so 150.5 shows as "Selected Total Fee : ₹ 150.50".
     */
    @Override
    public void onFeeChange(double total) {
        finalTotal = total;
        // Guards against a call that comes before onCreate has bound the view.
        if (textViewTotal != null)
            textViewTotal.setText(String.format(Locale.UK, "Selected Total Fee : ₹ %.2f", total));
    }

    // UI components
    private ListView listView;
    /**
     * All of these are bound once in onCreate and filled from the type-1 fee reply.
     */
    private TextView textViewStudentName, textViewWelcomeMessage, textViewCourse, textViewFaculty,
            textViewStudentCode, textViewFeesStatus, textViewTotal, textViewStudentStatus, textViewTotalFeesPay;
    private Button buttonPay;
    private ImageView imageViewPhoto;
    /**
     * Null until the type-1 reply succeeds; onlinePay reads it, so payment relies on that reply
     * having arrived.
     */
    private FeesAdapter feesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_fee);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        textViewStudentStatus = findViewById(R.id.textViewStudentStatus);
        textViewWelcomeMessage = findViewById(R.id.textViewWelcomeMessage);
        textViewStudentName = findViewById(R.id.textViewStudentName);
        textViewStudentCode = findViewById(R.id.textViewStudentCode);
        textViewCourse = findViewById(R.id.textViewCourse);
        textViewFaculty = findViewById(R.id.textViewFaculty);
        textViewFeesStatus = findViewById(R.id.textViewFeesStatus);
        textViewTotal = findViewById(R.id.textViewTotal);
        textViewTotalFeesPay = findViewById(R.id.textViewTotalFeesPay);
        imageViewPhoto = findViewById(R.id.imageViewPhoto);
        buttonPay = findViewById(R.id.buttonPay);

        // The home button closes this screen instead of moving up the back stack.
        findViewById(R.id.buttonHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The checks run in order: connectivity first, then a positive total, then a confirm
        // dialog. With finalTotal at 0 the user only sees "Amount Not Payable.".
        buttonPay.setOnClickListener(view -> {
            if (!checkConnection()) {
                Toast.makeText(ExamFeeActivity.this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            } else if (finalTotal > 0) {
                AlertDialog.Builder alertDialogStores = new AlertDialog.Builder(ExamFeeActivity.this);
                alertDialogStores.setTitle(String.format(Locale.UK, "Total Fee %.2f", finalTotal));
                alertDialogStores.setMessage("Continue for Payment");
                // Not cancelable, so the dialog closes only through CANCEL or CONTINUE.
                alertDialogStores.setCancelable(false);
                alertDialogStores.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
                alertDialogStores.setPositiveButton("CONTINUE", (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed before the checksum request starts its own progress
                    // message.
                    onlinePay();
                });
                alertDialogStores.show();
            } else {
                Toast.makeText(ExamFeeActivity.this, "Amount Not Payable.", Toast.LENGTH_SHORT).show();
            }
        });
        // Type 1 marks this as the fee-details request; its reply fills the screen and creates
        // feesAdapter.
        new AsyncRequest(this, "get", null, "Please wait", 1)
                .execute("feesdetailstudent");
    }

    /**
     * Turns the checked fee rows into two delimited strings and posts them with the total to get a
     * checksum (type 2). Fields in a row are joined with "|" and each row ends with "@". If
     * nothing is checked, both strings are empty.
     */
    private void onlinePay() {

        StringBuilder allotData = new StringBuilder();
        StringBuilder apiData = new StringBuilder();
        for (int i = 0; i < feesAdapter.getCount(); i++) {
            Fees item = feesAdapter.getItem(i);
            if (item.isChecked()) {
                // Each row has fifteen fields in a fixed order, with the fee type code in both the
                // first and third places. The server splits rows on "|" and "@", so neither field
                // order nor separators can change on this side alone.
                allotData
                        .append(item.getFeeTypCode())
                        .append("|")
                        .append(item.getCourseDurationAllotIDExmForm())
                        .append("|")
                        .append(item.getFeeTypCode())
                        .append("|")
                        .append(item.getNoOfPaper())
                        .append("|")
                        .append(item.getFeesInTextBox())
                        .append("|")
                        .append(item.getExmFormID())
                        .append("|")
                        .append(item.getFeeTypeName())
                        .append("|")
                        .append(item.getFeeStatus())
                        .append("|")
                        .append(item.getExamTypeID())
                        .append("|")
                        .append(item.getLateFeeAmount())
                        .append("|")
                        .append(item.getAccFeeTypID())
                        .append("|")
                        .append(item.getFeeType())
                        .append("|")
                        .append(item.getFeeConfigurationID())
                        .append("|")
                        .append(item.getRevaluationDateSettingID())
                        .append("|")
                        .append(item.getOtherCharge())
                        .append("@");
                // Short form of each row, name then amount. Two checked fees of 500 and 100 give
                // "Exam|500.0@Late|100.0@" if the amounts print as doubles.
                apiData
                        .append(item.getFeeTypeName())
                        .append("|")
                        .append(item.getFeesInTextBox())
                        .append("@");
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // accumulate on a new key acts like put, so each key holds one string.
            jsonObject.accumulate("AllotData", allotData.toString());
            jsonObject.accumulate("Apidata", apiData.toString());
            // String.valueOf of the double, so 600 is sent as "600.0".
            jsonObject.accumulate("Amount", String.valueOf(finalTotal));
            new AsyncRequest(this, "post", jsonObject.toString(), "Please wait", 2)
                    .execute("generatechecksum");
        } catch (Exception e) {
            // A failure here is only printed, so the user sees no message and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Builds the gateway order from explicit arguments, with TXN_AMOUNT taken from finalTotal. The
     * gateway's reply is posted back to the server as type 3, and the result screen opens once
     * that reply arrives.
     */
    private void PayOnline(final String mid, final String channelid, final String industryTypeID, final String WEBSITE,
                           final String callbackURL, final String checksumHash, final String ORDER_ID, final String CUST_ID,
                           final String EMAIL, final String MOBILE_NO) {

        PaytmPGService Service;

        Service = PaytmPGService.getStagingService("");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", ORDER_ID);
        paramMap.put("MOBILE_NO", MOBILE_NO);
        paramMap.put("EMAIL", EMAIL);
        paramMap.put("TXN_AMOUNT", String.valueOf(finalTotal));
        paramMap.put("CUST_ID", CUST_ID);
        paramMap.put("MID", mid);
        paramMap.put("CHANNEL_ID", channelid);
        paramMap.put("INDUSTRY_TYPE_ID", industryTypeID);
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("CALLBACK_URL", callbackURL);
        paramMap.put("CHECKSUMHASH", checksumHash);

        // The order must be initialized on the service before startPaymentTransaction is called.
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);

        Service.startPaymentTransaction(ExamFeeActivity.this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                Log.i("PTM-UIErrorOccurred", inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                try {
                    JSONObject r = new JSONObject();
                    // Create JSON object from keys and values
                    Set<String> keys = inResponse.keySet();
                    for (String k : keys) {
                        r.put(k, inResponse.getString(k));
                    }

                    // Open Result Activity
                    Intent intent = new Intent(ExamFeeActivity.this, PaytmResponseActivity.class);
                    intent.putExtra("Data", r.toString());

                    // Result API Response
                    new AsyncRequest((response, type) -> {
                        if (type == 3) {
                            try {
                                // Payment Result
                                JSONObject jsonObject = new JSONObject(response);
                                intent.putExtra("Success", jsonObject.getBoolean("status"));
                                intent.putExtra("Message", jsonObject.getString("message"));
                            } catch (Exception e) {
                                intent.putExtra("Success", false);
                                intent.putExtra("Message", e.getMessage());
                            }
                            finish();
                            startActivity(intent);
                        }
                    }, ExamFeeActivity.this, "post", r.toString(), "Please wait", 3)
                            .execute("paytmresponse");

                } catch (Exception e) {
                    Toast.makeText(ExamFeeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("PTM-Error", e.getMessage());
                }
                // Logs the raw bundle whether or not the steps above succeeded.
                Log.i("PTM-TransactionResponse", inResponse.toString());
            }

            @Override
            public void networkNotAvailable() {
                Toast.makeText(ExamFeeActivity.this, "Turn On Internet.", Toast.LENGTH_LONG).show();
                Log.i("PTM-Network", "NotAvailable");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                Log.i("PTM-Authentication", inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                Log.i("PTM-LoadingWebPage", inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(ExamFeeActivity.this, "Transaction Canceled by BackPress", Toast.LENGTH_LONG).show();
                Log.i("PTM-BackPressed", "BackPressed");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                Log.i("PTM-TransactionCancel", inErrorMessage);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void asyncResponse(String response, int type) {

        // Checksum response
        if (type == 2) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {
                    jsonObject.getJSONObject("dataObject");
                    // Order fields come from "dataObject" through Gson, while the checksum itself
                    // comes from the "message" field.
                    Payment payment = new Gson().fromJson(jsonObject.getJSONObject("dataObject").toString(), Payment.class);
                    String checksumHash = jsonObject.getString("message");
                    PaytmPGService Service;
                    Service = PaytmPGService.getStagingService("");
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("MID", payment.getMID());
                    paramMap.put("CHANNEL_ID", payment.getCHANNEL_ID());
                    paramMap.put("WEBSITE", payment.getWEBSITE());
                    paramMap.put("CALLBACK_URL", payment.getCALLBACK_URL());
                    paramMap.put("CUST_ID", payment.getCUST_ID());
                    paramMap.put("MOBILE_NO", payment.getMOBILE_NO());
                    paramMap.put("EMAIL", payment.getEMAIL());
                    paramMap.put("ORDER_ID", payment.ORDER_ID);
                    paramMap.put("INDUSTRY_TYPE_ID", "Retail");
                    // Uses the server's amount rather than finalTotal, rounded to a whole number
                    // with Math.round: "600.5" gives 601, and "1249.4" gives 1249. A non-numeric
                    // value throws, which ends this branch before any payment starts.
                    paramMap.put("TXN_AMOUNT", String.valueOf(Math.round(Double.valueOf(payment.getTXN_AMOUNT()))));
                    paramMap.put("CHECKSUMHASH", checksumHash);


                    PaytmOrder Order = new PaytmOrder(paramMap);
                    Service.initialize(Order, null);
                    // Starts the gateway UI from this activity; the callbacks below run when it
                    // finishes or fails.
                    Service.startPaymentTransaction(this, true, true,
                            new PaytmPaymentTransactionCallback() {
                                @Override
                                public void someUIErrorOccurred(String inErrorMessage) {
                                    Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.i("PTM-UIErrorOccurred", inErrorMessage);
                                }

                                @Override
                                public void onTransactionResponse(Bundle inResponse) {
                                    try {

                                        // Bundle.getString returns null for a missing key, so
                                        // absent fields reach the intent as null extras.
                                        String STATUS = inResponse.getString("STATUS");
                                        String TXNID = inResponse.getString("TXNID");
                                        String TXNAMOUNT = inResponse.getString("TXNAMOUNT");
                                        String TXNDATE = inResponse.getString("TXNDATE");
                                        String PAYMENTMODE = inResponse.getString("PAYMENTMODE");
                                        String ORDERID = inResponse.getString("ORDERID");
                                        String BANKNAME = inResponse.getString("BANKNAME");
                                        String transactionId = inResponse.getString("TXNID");
                                        String mid = inResponse.getString("MID");
                                        String RespCode = inResponse.getString("RESPCODE");
                                        String bankTxnId = inResponse.getString("BANKTXNID");
                                        String gatewayname = inResponse.getString("GATEWAYNAME");
                                        String currency = inResponse.getString("CURRENCY");
                                        String RespMsg = inResponse.getString("RespMsg");

                                        // A null STATUS leaves the screen unchanged apart from the
                                        // log below. Any status other than "TXN_FAILURE", pending
                                        // included, opens the response screen.
                                        if (STATUS != null) {
                                            if (!STATUS.equals("TXN_FAILURE")) {
                                                Intent intent = new Intent(ExamFeeActivity.this, PGResponseActivity.class);
                                                // The transaction ID is stored under both
                                                // "transactionid" and "TxnID".
                                                intent.putExtra("transactionid", TXNID);
                                                intent.putExtra("status", STATUS);
                                                intent.putExtra("amount", TXNAMOUNT);
                                                intent.putExtra("date", TXNDATE);
                                                intent.putExtra("paymentmode", PAYMENTMODE);
                                                intent.putExtra("orderid", ORDERID);
                                                intent.putExtra("bankname", BANKNAME);
                                                intent.putExtra("TxnID", transactionId);
                                                intent.putExtra("mid", mid);
                                                intent.putExtra("RespCode", RespCode);
                                                intent.putExtra("BankTxnID", bankTxnId);
                                                intent.putExtra("Currency", currency);
                                                intent.putExtra("GatewayName", gatewayname);
                                                intent.putExtra("RespMsg", RespMsg);
                                                // Unlike the type-3 path, this screen stays open
                                                // beneath the response screen.
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(ExamFeeActivity.this, "Payment failed,Try after sometimes", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(ExamFeeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                        Log.i("PTM-Error", e.getMessage());
                                    }
                                    Log.i("PTM-TransactionResponse", inResponse.toString());
                                }

                                @Override
                                public void networkNotAvailable() {
                                    Toast.makeText(ExamFeeActivity.this, "Turn On Internet.", Toast.LENGTH_LONG).show();
                                    Log.i("PTM-Network", "NotAvailable");
                                }

                                @Override
                                public void clientAuthenticationFailed(String inErrorMessage) {
                                    Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.i("PTM-Authentication", inErrorMessage);
                                }

                                @Override
                                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                                    Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.i("PTM-LoadingWebPage", inErrorMessage);
                                }

                                @Override
                                public void onBackPressedCancelTransaction() {
                                    Toast.makeText(ExamFeeActivity.this, "Transaction Canceled by BackPress", Toast.LENGTH_LONG).show();
                                    Log.i("PTM-BackPressed", "BackPressed");
                                }

                                @Override
                                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                                    Toast.makeText(ExamFeeActivity.this, inErrorMessage, Toast.LENGTH_LONG).show();
                                    Log.i("PTM-TransactionCancel", inErrorMessage);
                                }
                            });
                } else {
                    // A false status shows the server's message, and no payment starts.
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) { // Fee Response
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {
                    JSONObject dataObj = jsonObject.getJSONObject("dataObject");
                    // MessageType 0 hides the banner, 1 uses the info background and 2 the warning
                    // background. Any other value shows the text and leaves the background as it
                    // was.
                    if (dataObj.getInt("MessageType") == 0) {
                        textViewWelcomeMessage.setVisibility(View.GONE);
                    } else {
                        textViewWelcomeMessage.setVisibility(View.VISIBLE);
                        textViewWelcomeMessage.setText(dataObj.getString("Message"));
                        if (dataObj.getInt("MessageType") == 1) {
                            // Context.getDrawable(int) exists only from API 21, so older devices
                            // go through Resources.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                textViewWelcomeMessage.setBackground(getDrawable(R.drawable.exam_info_message));
                            } else {
                                textViewWelcomeMessage.setBackground(getResources().getDrawable(R.drawable.exam_info_message));
                            }
                        } else if (dataObj.getInt("MessageType") == 2) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                textViewWelcomeMessage.setBackground(getDrawable(R.drawable.exam_warning_message));
                            } else {
                                textViewWelcomeMessage.setBackground(getResources().getDrawable(R.drawable.exam_warning_message));
                            }
                        }
                    }


                    // Resets the selected-total label, since no fee is selected when the list is
                    // rebuilt.
                    textViewTotal.setText(R.string.selected_total_fee_zero);
                    textViewStudentName.setText(dataObj.getString("Name"));
                    textViewStudentCode.setText(dataObj.getString("Code"));
                    // Status colour: "Cancelled" is red, "PassOut" is green, and any other value
                    // is blue. The comparison is exact and case-sensitive.
                    if (dataObj.getString("StudentStatusName").equals("Cancelled")) {
                        textViewStudentStatus.setTextColor(AppUtility.getColor(ExamFeeActivity.this, R.color.red));
                    } else if (dataObj.getString("StudentStatusName").equals("PassOut")) {
                        textViewStudentStatus.setTextColor(AppUtility.getColor(ExamFeeActivity.this, R.color.green));
                    } else {
                        textViewStudentStatus.setTextColor(AppUtility.getColor(ExamFeeActivity.this, R.color.blue));
                    }
                    textViewStudentStatus.setTypeface(Typeface.DEFAULT_BOLD);
                    textViewStudentStatus.setText(dataObj.getString("StudentStatusName"));
                    textViewCourse.setText(dataObj.getString("Course"));
                    textViewFaculty.setText(dataObj.getString("Faculty"));
                    // Must be stored before CheckMID runs at the end of this branch.
                    OrgAffiliationID = dataObj.getString("OrgAffiliationID");

                    String feeStatus = dataObj.getString("FeeStatus");
                    int permitID = dataObj.getInt("PermitID");

                    // Case and surrounding spaces are ignored, so " clear " counts as clear and
                    // shows green.
                    if (feeStatus.toUpperCase().trim().equals("CLEAR")) {
                        textViewFeesStatus.setTextColor(AppUtility.getColor(ExamFeeActivity.this, R.color.green));
                    } else {
                        textViewFeesStatus.setTextColor(AppUtility.getColor(ExamFeeActivity.this, R.color.red));
                    }

                    textViewFeesStatus.setText(dataObj.getString("FeeStatus"));

                    // With no "Photo" key the image is left as it is. A JSON null or empty value
                    // uses the placeholder, and anything else is Base64-decoded into a bitmap.
                    // Errors are caught here so a bad photo does not stop the fee list from
                    // loading.
                    try {
                        if (dataObj.has("Photo")) {
                            if (dataObj.get("Photo").equals(JSONObject.NULL) || dataObj.getString("Photo").equals("")) {
                                imageViewPhoto.setImageResource(R.drawable.ic_profile_picture);
                            } else {
                                byte[] decodedString = Base64.decode(dataObj.getString("Photo").getBytes(), Base64.DEFAULT);
                                // BitmapFactory returns null for bytes that are not an image,
                                // which leaves the image view empty.
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                imageViewPhoto.setImageBitmap(decodedByte);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    double totalFee = 0.00;

                    ArrayList<Fees> fees = new ArrayList<>();

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject fee = jsonArray.getJSONObject(i);

                        // With a permit, only the minimum amount of the first fee counts towards the total
                        double minAmount = fee.getDouble("MinAmountToPay");
                        double actualAmount = fee.getDouble("ActualFeeAmount");
                        // For example, with permitID 5, a first row with MinAmountToPay 200 and
                        // ActualFeeAmount 1000, and a second row with actual 300, the total is
                        // 500. With permitID 0 it would be 1300.
                        if (i == 0) {
                            if (permitID > 0 && minAmount > 0) {
                                totalFee = totalFee + minAmount;
                            } else {
                                totalFee = totalFee + actualAmount;
                            }
                        } else {
                            totalFee = totalFee + actualAmount;
                        }

                        // The row index is passed as the first argument. Any missing key throws
                        // and ends the whole branch, leaving the adapter unset and the pay flow
                        // unreachable.
                        fees.add(new Fees(i, fee.getString("FeeTypeName"), fee.getString("FeeTypCode"),
                                fee.getInt("NoOfPaper"), fee.getDouble("FeeAmount"), fee.getDouble("OtherCharge"),
                                fee.getDouble("LateFeeAmount"), actualAmount, minAmount, permitID,
                                fee.getString("CourseDurationAllotIDExmForm"), fee.getString("ExmFormID"),
                                fee.getString("FeeStatus"), fee.getString("ExamTypeID"), fee.getString("AccFeeTypID"),
                                fee.getString("FeeType"), fee.getString("FeeConfigurationID"),
                                fee.getString("RevaluationDateSettingID"), fee.getString("IsPrimaryExamination")));
                    }

                    // Shown as the raw double, so 500 displays as "500.0".
                    textViewTotalFeesPay.setText(String.valueOf(totalFee));

                    // The adapter gets this activity as both context and total listener, plus the
                    // overall fee status and permit ID, which the rows use.
                    feesAdapter = new FeesAdapter(this, fees, this, feeStatus, permitID);
                    listView.setAdapter(feesAdapter);
                    // Runs only after a successful fee reply, so OrgAffiliationID is already set.
                    CheckMID();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 4) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only the last element's MID is kept. An empty array leaves MID as "", which
                    // is not "null", so the button is shown.
                    String MID = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MID = jsonArray.getJSONObject(i).getString("MID");
                    }
                    // Android's org.json returns a JSON null as the text "null" through getString,
                    // hence this string comparison.
                    if (!MID.equals("null")) {
                        buttonPay.setVisibility(View.VISIBLE);
                    } else {
                        buttonPay.setVisibility(View.GONE);
                        Toast.makeText(this, "Pay Online feature is not available right now...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A false status hides the pay button and shows the server's message.
                    buttonPay.setVisibility(View.GONE);
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends a type-4 request whose reply shows or hides the pay button. An empty OrgAffiliationID
     * leaves the path ending in "GetPGMID/".
     */
    private void CheckMID() {
        new AsyncRequest(this, "get", null, "Please wait", 4)
                .execute("GetPGMID/" + OrgAffiliationID);
    }

    /**
     * Reports online only when the Wi-Fi or mobile network is connected; other network types count
     * as offline. The result is also stored in IsOnline.
     */
    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mWifi != null && mWifi.isConnected()) {
            IsOnline = true;
        } else IsOnline = mobile != null && mobile.isConnected();
        return IsOnline;
    }
}
