/*
 * Shows the bank details passed in by the launching intent, lets the user attach a photo of a
 * payment slip from the camera or the gallery, and uploads it with a chosen payment type as a
 * multipart request. onCreate binds the views and wires three listeners: the spinner stores
 * paymentType, a tap on the slip image checks the camera and storage permissions before offering a
 * capture-or-pick dialog, and the proceed button validates and sends. onActivityResult fills
 * slipBitmap from whichever source returns, and the upload listener reads that field, so a slip
 * must be chosen before proceed can send anything. The static permissionStatus is set by
 * onRequestPermissionsResult and read by the slip-image click handler.
 */
package com.DaldeFen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.a_2;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankUploadSlip extends android.support.v7.app.e {

    Button proceedButton, uploadButton;
    TextView bankNameView, accountNoView, ifscView, branchView, accountNameView;
    ImageView backImageView;
    Toolbar toolbar;
    SimpleDraweeView slipImageView;
    AppCompatSpinner paymentTypeSpinner;
    AppUtils helper;
    SessionManager prefs;
    /**
     * Text of the last spinner item reported by the selection listener; it stays null until the
     * spinner reports a selection, and it is sent as the ptype form field.
     */
    String paymentType;
    List<DonationRecord> itemList;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    /**
     * donationId comes from the launching intent's "id" extra and is sent as the ID form field;
     * userId is read from the session preferences under "id".
     */
    String donationId, userId;
    // 1 = granted, 2 = denied
    public static int permissionStatus ;
    /**
     * MIME types offered to the gallery picker; with a single entry the picker intent's type is
     * set to it directly, and from API 19 the whole array is also passed as EXTRA_MIME_TYPES.
     */
    String[] mimeTypes = {"image/*"};

    /**
     * Request code 0 marks a camera capture in onActivityResult, while gallery picks come back
     * with pickRequestCode, which is 1.
     */
    int cameraRequestCode = 0;
    /**
     * The slip picture to upload; it is null until onActivityResult decodes one, and the proceed
     * button refuses to send while it is null.
     */
    Bitmap slipBitmap = null;

    /**
     * Returns false at the first permission whose check result is not PERMISSION_GRANTED and true
     * otherwise; a null context, a null array or an empty array skips the loop and also returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {

                if (a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    String msg  = permission;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * All three permissions, storage write, storage read and camera, must be granted together
     * before the photo dialog opens; hasPermissions checks them as one set.
     */
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    int pickRequestCode = 1;
    /**
     * Set to 1 once the photo dialog has been shown and never reset, so after the first successful
     * open the permissionState == 0 block in the click handler is skipped for the life of the
     * activity.
     */
    int permissionState = 0;


    /**
     * Encodes the bitmap as PNG and returns the bytes; PNG is lossless, so the quality argument of
     * 100 has no effect. The upload's image part is built from these bytes.
     */
    public static byte[] toPngBytes(Bitmap b){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG,100,out);
        return out.toByteArray();
    }



    /**
     * Handles both image sources. A camera result (request code 0) takes the thumbnail bitmap from
     * the "data" extra, and a gallery result (request code 1, RESULT_OK only) resolves the content
     * URI to a file path or a stream and decodes it. In both cases the bitmap ends up in
     * slipBitmap and on slipImageView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; if the capture returns no extras, the lookup throws and
        // the outer catch leaves slipBitmap as it was.
        if (requestCode == cameraRequestCode) {

            try {
                // With no output URI in the capture intent, the camera app returns a small Bitmap
                // under the "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                try {
                    slipImageView.setImageBitmap(photo);
                    // slipBitmap is read back from the view's drawable rather than taken from
                    // photo; if that drawable is not a BitmapDrawable, the cast throws and the
                    // inner catch leaves slipBitmap unchanged even though the view shows the
                    // photo.
                    slipBitmap = ((BitmapDrawable) slipImageView.getDrawable()).getBitmap();
                } catch (Exception e) {
                    String msg = e.getMessage();

                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 90, stream);

                byte[] byteArray = stream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The literal 1 equals pickRequestCode. A cancelled pick returns a code other than
        // RESULT_OK and is ignored here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            // Asks the provider for the MediaStore DATA column, which holds the image's path on
            // disk when the provider has one.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            String imagePath = null;
            // Only the first row is read. A null cursor, an empty result or a missing column
            // leaves imagePath null, so the stream fallback below is used.
            if (c != null && c.moveToFirst()) {

            int columnIndex = c.getColumnIndex(filePath[0]);

            imagePath = columnIndex < 0 ? null : c.getString(columnIndex);

            }

            // The cursor is closed before decoding, whether or not a path was found.
            if (c != null) {
                c.close();
            }

            // decodeFile and decodeStream return null for data they cannot decode, so slipBitmap
            // can still be null afterwards, and the proceed button will then ask for a slip.
            try {
                // a provider without a file path gives the picture as a stream
                slipBitmap = imagePath != null ? BitmapFactory.decodeFile(imagePath)
                        : BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
            } catch (java.io.FileNotFoundException e) {
                // If openInputStream cannot open the URI, the assignment never happens and
                // slipBitmap keeps its previous value.
                e.printStackTrace();
            }

            // Shows whatever slipBitmap now holds: the new picture, the previous slip or null.
            slipImageView.setImageBitmap(slipBitmap);

        }
    }

    /**
     * Binds the views, fills the bank detail labels from intent extras and registers the spinner,
     * slip-image and proceed listeners. Fresco.initialize must run before setContentView, because
     * the layout inflates a SimpleDraweeView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_bank_upload_slip);

        proceedButton = (Button) findViewById(R.id.proceed);
        bankNameView = (TextView) findViewById(R.id.BankName);
        accountNoView = (TextView) findViewById(R.id.AccountNo);
        ifscView = (TextView) findViewById(R.id.IFSCNo);
        branchView = (TextView) findViewById(R.id.Branch);
        accountNameView = (TextView) findViewById(R.id.AccountName);
        backImageView = (ImageView) findViewById(R.id.backImg);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        slipImageView = (SimpleDraweeView) findViewById(R.id.img_61);
        paymentTypeSpinner = (AppCompatSpinner) findViewById(R.id.ptype);
        // uploadButton is looked up with the same id as proceedButton, so both fields refer to the
        // one proceed view, and that view carries the upload listener.
        uploadButton = (Button) findViewById(R.id.proceed);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Created once and reused as the non-cancelable wait dialog during each upload.
        progressDialog = new ProgressDialog(this);
        // Any exception in the toolbar setup is swallowed, and the screen still loads, possibly
        // without the navigation handler.
        try {
            a(this.toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("Verification");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }
                }
            });
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        itemList = new ArrayList<>();
        helper = new AppUtils();
        // Of these extras, id names the donation for the upload and the rest are only displayed;
        // acno is read again from the intent at upload time for the accno field.
        donationId = getIntent().getStringExtra("id");
        bankNameView.setText(getIntent().getStringExtra("bname"));
        accountNoView.setText(getIntent().getStringExtra("acno"));
        ifscView.setText(getIntent().getStringExtra("ifsc"));
        branchView.setText(getIntent().getStringExtra("branch"));
        accountNameView.setText(getIntent().getStringExtra("acname"));
        prefs = new SessionManager(getApplicationContext());
        userId = prefs.prefs.getString("id", null);

        // Stores the selected item's text; onNothingSelected leaves the previous value in place.
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                paymentType = parent.getItemAtPosition(pos).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });




        // Decides between requesting permissions, showing the photo-source dialog and sending the
        // user to app settings. The first block covers the usual case. The block guarded by
        // permissionState == 0 runs only while the dialog has never been shown, so one click can
        // lead both to a permission request and to a settings prompt.
        slipImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean boo = true;
                // Each pass overwrites boo, so after the loop it holds only the result for the
                // last array entry, CAMERA.
                for (int i = 0; i < permissions.length; i++) {

                    boo = a_2.a(BankUploadSlip.this, permissions[i]);
                }

                // If any one of the three permissions is missing, the whole array goes to a_2.a
                // instead of the dialog opening.
                if (!hasPermissions(BankUploadSlip.this, permissions)) {
                    a_2.a(BankUploadSlip.this, permissions);

                } else {
                    // The dialog's items are matched by their text in the click handler, so
                    // renaming an entry here means changing the matching equals check as well.
                    final CharSequence[] items = {"Take Photo",  "Choose from Gallery",
                            "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            BankUploadSlip.this);
                    builder.setTitle("Add Photo!");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            if (items[item].equals("Take Photo")) {
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(takePictureIntent, cameraRequestCode);
                            } else if (items[item].equals("Choose from Gallery")) {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                if (Build.VERSION.SDK_INT < 19) {
                                    String mimeTypesStr = "";

                                    for (String mimeType : mimeTypes) {
                                        mimeTypesStr += mimeType + "|";
                                    }
                                    intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                                } else {
                                    intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "image/*");
                                    if (mimeTypes.length > 0)
                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                }
                                // The chooser's result comes back with pickRequestCode and is
                                // handled by the gallery branch of onActivityResult.
                                startActivityForResult(
                                        Intent.createChooser(intent, "ChooseFile"), pickRequestCode);

                            } else if (items[item].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                    // Marks the dialog as shown, which turns off the permissionState == 0 block
                    // below on this click and on every later one.
                    permissionState = 1;
                }


                // Runs only while the photo dialog has never been shown in this activity; on such
                // a click the first block has just found a permission missing.
                if (permissionState == 0) {
                    // A false boo leads to a dialog whose OK button opens this app's system
                    // settings page, where the permissions can be granted by hand.
                    if (!boo) {
                        new AlertDialog.Builder(BankUploadSlip.this)
                                .setMessage(" You need to allow Camera and Storage Permissions to Upload slip Image")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .create()
                                .show();


                    } else {

                        // Checks again; if a permission is still missing, the array is passed to
                        // a_2.a a second time during the same click.
                        if (!hasPermissions(BankUploadSlip.this, permissions)) {
                            a_2.a(BankUploadSlip.this, permissions);



                        } else if (permissionStatus == 2) {
                            // permissionStatus 2 is recorded by onRequestPermissionsResult after a
                            // denial; in that case the user is offered the settings page instead
                            // of another request.
                            new AlertDialog.Builder(BankUploadSlip.this)
                                    .setMessage("You need to allow Camera and Storage Permissions to Upload slip")

                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        }
                                    })
                                    .setNegativeButton("Cancel", null)
                                    .create()
                                    .show();
                        } else {
                            final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                                    "Cancel"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    BankUploadSlip.this);
                            builder.setTitle("Add Photo!");
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {

                                    if (items[item].equals("Take Photo")) {
                                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(takePictureIntent, cameraRequestCode);
                                    } else if (items[item].equals("Choose from Gallery")) {
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                        if (Build.VERSION.SDK_INT < 19) {
                                            String mimeTypesStr = "";

                                            for (String mimeType : mimeTypes) {
                                                mimeTypesStr += mimeType + "|";
                                            }
                                            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                                        } else {
                                            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "image/*");
                                            if (mimeTypes.length > 0)
                                                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                        }
                                        startActivityForResult(
                                                Intent.createChooser(intent, "ChooseFile"), pickRequestCode);

                                    } else if (items[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.show();
                        }


                    }
                }
            }
        });

        // Validates the payment type and the slip, then posts a multipart request carrying the
        // form fields, the PNG slip and a Basic Authorization header.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A payment type counts as chosen when it has at least two characters and is not
                // the placeholder text; paymentType is set only after the spinner has reported a
                // selection.
                if (paymentType.length() >= 2 && !paymentType.equalsIgnoreCase("---Select Payment Type---")) {
                    if (slipBitmap == null) {
                        Toast.makeText(BankUploadSlip.this, "Please Upload Slip", Toast.LENGTH_LONG).show();

                    } else {
                        // The bitmap is copied into a final local, so getByteData encodes the slip
                        // that was present at click time even if slipBitmap changes before the
                        // body is built.
                        final Bitmap slipImage = slipBitmap;
                        progressDialog.setMessage("Please Wait...!!");
                        progressDialog.setCancelable(false);
                        // The non-cancelable dialog blocks further taps until one of the two
                        // listeners dismisses it.
                        progressDialog.show();
                        MultipartRequest uploadRequest = new MultipartRequest("https://backend.example/rc.svc/rest/uploadslipforsender",
                                new Response.Listener<NetworkResponse>() {
                                    @Override
                                    public void onResponse(NetworkResponse response) {
                                        progressDialog.dismiss();
                                        // The body is decoded with the platform default charset.
                                        // It must be a JSON object whose uploadslipforsenderResult
                                        // equals "Success" in any letter case; any other value, or
                                        // malformed JSON, shows the retry toast.
                                        String resultString = new String(response.data);
                                        try {
                                            String result = new JSONObject(resultString).getString("uploadslipforsenderResult");
                                            if (result.equalsIgnoreCase("Success")) {
                                                AlertDialog.Builder successBuilder = new AlertDialog.Builder(BankUploadSlip.this);
                                                successBuilder.setTitle("Thank You !!!");
                                                successBuilder.setMessage("\nFor most valuable help. \n Wait For Receiver Response!");
                                                successBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                        Intent mainIntent = new Intent(BankUploadSlip.this, MainActivity.class);
                                                        // These flags clear the task, so MainActivity
                                                        // becomes the only screen and Back cannot return to
                                                        // the slip screen.
                                                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(mainIntent);
                                                        finish();
                                                    }
                                                });
                                                AlertDialog successDialog = successBuilder.create();
                                                // The dialog is not cancelable, so the user must
                                                // press OK, which runs the navigation above.
                                                successDialog.setCancelable(false);
                                                successDialog.show();
                                            } else {
                                                Toast.makeText(BankUploadSlip.this, "Try again later!", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(BankUploadSlip.this, "Try again later!", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A null networkResponse means no HTTP reply arrived, as
                                        // with a timeout or no connection; that path only
                                        // dismisses the dialog and logs, and shows the user
                                        // nothing.
                                        NetworkResponse networkResponse = error.networkResponse;
                                        progressDialog.dismiss();
                                        if (networkResponse == null) {
                                            if (!error.getClass().equals(TimeoutError.class)) {
                                                error.getClass().equals(NoConnectionError.class);
                                            }
                                        } else {
                                            // An HTTP error body must be JSON with "status" and
                                            // "message" keys; getString throws when a key is
                                            // missing, so a body without "status" shows no toast.
                                            // A hint is appended for 401, 400 and 500; for
                                            // example, a 401 with message "Expired" shows "Expired
                                            // Please login again". A 404 or any other code shows
                                            // the message unchanged.
                                            String body = new String(networkResponse.data);
                                            try {
                                                JSONObject object = new JSONObject(body);
                                                object.getString("status");
                                                String message = object.getString("message");
                                                if (networkResponse.statusCode != 404) {
                                                    if (networkResponse.statusCode == 401) {
                                                        message = message + " Please login again";
                                                    } else if (networkResponse.statusCode == 400) {
                                                        message = message + " Check your inputs";
                                                    } else if (networkResponse.statusCode == 500) {
                                                        message = message + " Something is getting wrong";
                                                    }
                                                }
                                                Toast.makeText(BankUploadSlip.this, message, Toast.LENGTH_LONG).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        error.printStackTrace();
                                    }
                                }) {

                            @Override
                            public Map<String, String> getHeaders() {
                                // The user-and-password pair is Base64 encoded with NO_WRAP,
                                // because a line break inside the header value would break the
                                // Basic scheme.
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
                                return headers;
                            }

                            @Override
                            protected Map<String, String> getParams() {
                                // Text parts of the multipart body: the account number read again
                                // from the intent, the donation id and the chosen payment type.
                                Map<String, String> params = new HashMap<>();
                                params.put("accno", getIntent().getStringExtra("acno"));
                                params.put("ID", donationId);
                                params.put("ptype", paymentType);
                                return params;
                            }

                            @Override
                            protected Map<String, MultipartRequest.DataPart> getByteData() {
                                // The slip is sent under part name ImageName as image0.png with
                                // type image/png; if encoding throws, the part is left out and the
                                // request goes without an image.
                                Map<String, MultipartRequest.DataPart> data = new HashMap<>();
                                try {
                                    byte[] imageBytes = BankUploadSlip.toPngBytes(slipImage);
                                    data.put("ImageName", new MultipartRequest.DataPart("image0.png", imageBytes, "image/png"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return data;
                            }
                        };
                        // Each attempt gets a 30-second timeout, with Volley's default retry count
                        // and backoff multiplier.
                        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // The request is added to the shared queue; Volley delivers both listeners
                        // on the main thread, which is why they can touch views directly.
                        VolleySingleton.getInstance(BankUploadSlip.this).getRequestQueue().add(uploadRequest);
                    }
                } else {
                    Toast.makeText(BankUploadSlip.this, "Please Select Payment mode", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Only request code 10 is handled here. The first grant result alone decides permissionStatus:
     * 1 when granted and 2 otherwise, including an empty result array from an interrupted request.
     * Any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionStatus = 1;
                    Toast.makeText(getApplicationContext()," accept",Toast.LENGTH_SHORT).show();
                } else {
                    permissionStatus = 2;
                    Toast.makeText(getApplicationContext(),"Denied",Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

}
