/*
 * Login and registration screen that shares a secure preferences store with the splash screen.
 * onCreate opens that store; when the stored user_login value equals ApiClient.separator, it sends
 * the user straight to ActivitySplash. Otherwise it wires two forms that swap with slide
 * animations. Both login and registration validate fields, read a device id (ANDROID_ID from
 * Android 10, the telephony device id below that) and Base64-encode the normalised number before
 * sending. A successful login stores the marker and number and reopens the splash, while
 * registration is handed to UserRegistration. READ_PHONE_STATE is requested on creation, and both
 * buttons stop silently without it.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.google.android.material.snackbar.Snackbar;
import com.daltetro.daltetro.G;
import com.daltetro.daltetro.LoadingDialog;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.request.UserRegistration;
import com.daltetro.daltetro.model.Message;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;
import com.daltetro.daltetro.fragment.ForgetPassFragment;
import com.daltetro.daltetro.utils.PersianNumberFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Activity_Login extends AppCompatActivity {
    /**
     * Static so ActivitySplash can read and clear the same store; assigned in onCreate, or by the
     * splash when the splash runs first.
     */
    public static SharedPreferences prefs;
    /**
     * Shared editor used by login() and the splash; each user gets a fresh one from prefs.edit()
     * before writing.
     */
    public static SharedPreferences.Editor prefsEditor;

    EditText phoneEdit, passwordEdit, nameEdit, emailEdit,loginPassEdit,loginUserEdit;
    TextView registerText,loginButton,registerButton;
    LinearLayout loginLayout,registerLayout;

    /**
     * Set on each button click just before it is sent; null until then.
     */
    private String deviceId;
    LoadingDialog loadingDialog;
    Animation registerOutAnim, loginInAnim,loginOutAnim,registerInAnim;
    PersianNumberFormatter textEncoder;


    /**
     * Reports an emulator when any of six checks hits: secure flag "0", qemu flag "1", "sdk" in
     * product or model, or a SIM or network operator named "Android". Any exception, such as one
     * from reflection or a null telephony service, is printed and leaves the result false.
     */
    public static boolean isEmulator(Context context) {
        Boolean result = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (getSystemProperty(systemProperties, "ro.secure").equalsIgnoreCase("0") ||
                    getSystemProperty(systemProperties, "ro.kernel.qemu").equalsIgnoreCase("1") ||
                    Build.PRODUCT.contains("sdk") ||
                    Build.MODEL.contains("sdk")||
                    tm.getSimOperatorName().equals("Android")||
                    tm.getNetworkOperatorName().equals("Android")
            ) {
                result = true;
            } else result = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Calls SystemProperties.get(String) by reflection; get is static, so the receiver passed to
     * invoke is ignored.
     */
    private static String getSystemProperty(Class<?> clazz, String prop) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = clazz.getMethod("get", String.class);
        return (String) method.invoke(clazz, prop);
    }





    /**
     * mobile is the already encoded number, and it becomes the stored user_number that the splash
     * sends later.
     */
    private void login(final String mobile, final String password,String deviceId){
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<Message> call = apiService.login(G.apiKey,mobile,password,deviceId);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()) {
                    // Only the exact reply "done" counts as success; any other message shows a
                    // wrong-credentials toast and the form stays open.
                    if (response.body().getMsg().equals("done")){


                        prefsEditor = prefs.edit();
                        // onCreate compares this marker to skip the login screen on later starts.
                        prefsEditor.putString("user_login", ApiClient.separator);
                        prefsEditor.putString("user_number", mobile.trim());
                        prefsEditor.apply();
                        startActivity(new Intent(Activity_Login.this,ActivitySplash.class));
                        finish();
                    }else {
                        Toast.makeText(Activity_Login.this,"نام کاربری یا رمز عبور اشتباه می باشد",Toast.LENGTH_SHORT).show();
                    }

                    // Dismissed here on a successful HTTP response, and in onFailure on an error
                    // status or a failed call.
                    loadingDialog.dismiss();
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(Activity_Login.this, R.string.error_res, Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Checks fields in order and stops at the first one whose text has fewer than two characters,
     * marking only that field: "7" fails, "77" passes. An empty array returns true.
     */
    private boolean validateFields(EditText[] fields){
        for(int i=0;i<fields.length;i++){
            EditText currentField=fields[i];
            if(currentField.getText().toString().length()<=1){
                currentField.setError("لطفا این فیلد را پرکنید");
                return false;
            }
        }
        return true;

    }


    /**
     * Hides the registration form and shows the login form, each with its slide animation; the
     * registerText listener in onCreate does the reverse swap.
     */
    public void showLoginForm(){
        registerOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        loginInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        registerLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        registerLayout.setAnimation(registerOutAnim);
        loginLayout.setAnimation(loginInAnim);
    }


    /**
     * Uses the platform's Patterns.EMAIL_ADDRESS, and the whole text must match.
     */
    boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows ForgetPassFragment as a dialog over this screen.
     */
    public void btn_fragment_f_pass(View view) {
        ForgetPassFragment forgetPassFragment = new ForgetPassFragment();
        forgetPassFragment.show(getSupportFragmentManager(),forgetPassFragment.getTag());
    }

    public void layout_login(View view) {
        showLoginForm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        textEncoder = new PersianNumberFormatter();
        loadingDialog = new LoadingDialog(this);

        phoneEdit = findViewById(R.id.edtPhone);
        passwordEdit = findViewById(R.id.edtPass);
        nameEdit = findViewById(R.id.edtdisplayName);
        emailEdit = findViewById(R.id.edtEmail);
        registerText = findViewById(R.id.txtSabteNam);
        loginLayout = findViewById(R.id.layoutLogin);
        registerLayout = findViewById(R.id.layoutRegister);
        loginUserEdit = findViewById(R.id.edtUserlogin);
        loginPassEdit = findViewById(R.id.edtPasslogin);
        loginButton = findViewById(R.id.btnlogin);
        registerButton = findViewById(R.id.btnRegister);


        // Uses the same password and file name as the splash, so both read the same stored login.
        prefs = new com.securepreferences.SecurePreferences(this,
                ApiClient.prefsPassword,"login_italiano");

        String user_login_mobile = prefs.getString("user_login","");

        // finish() only schedules the close, so the rest of onCreate still runs for this instance.
        if (user_login_mobile.equals(ApiClient.separator)){
            startActivity(new Intent(this,ActivitySplash.class));
            finish();
        }


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateFields(new EditText[]{loginUserEdit,loginPassEdit})){
                    // Shown before the permission check, which is why the branch below dismisses
                    // it when the permission is missing.
                    loadingDialog.show();

                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // Without READ_PHONE_STATE the click ends here, with the loading dialog
                    // closed again, and nothing is sent.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(Activity_Login.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        loadingDialog.dismiss();
                        return;
                    }
                    // From Android 10 the id comes from Settings.Secure.ANDROID_ID; below that
                    // getDeviceId is used, which the permission check above allows.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                    }else {
                        deviceId = telephonyManager.getDeviceId();
                    }

                    // Holds the text of loginPassEdit and is passed to login() as the password
                    // argument.
                    String mobile = loginPassEdit.getText().toString();
                    // The username goes through toEnglishDigits, is trimmed and has all whitespace
                    // removed, then is Base64-encoded: "12 34" becomes "1234" before encoding.
                    // Base64.DEFAULT ends the output with a newline, which the trim() in the call
                    // below removes.
                    String phone = Base64.encodeToString(textEncoder.toEnglishDigits(loginUserEdit.getText().toString()).trim().replaceAll("\\s+", "").getBytes(), Base64.DEFAULT);

                    login(phone.trim(), mobile, deviceId);

                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmulator blocks registration: a snackbar is shown and nothing is sent.
                if (isEmulator(Activity_Login.this)){
                    Snackbar.make(v, "امکان ثبت نام با شبیه ساز وجود ندارد", Snackbar.LENGTH_LONG).show();

                } else {
                    // All four fields need at least two characters, and then the email must match
                    // the pattern; a bad email marks only the email field.
                    if (validateFields(new EditText[]{phoneEdit, passwordEdit, nameEdit, emailEdit})) {
                        if (isValidEmail(emailEdit.getText().toString())) {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            // Without the permission the click ends with no message; unlike login,
                            // no loading dialog has been shown at this point.
                            if (androidx.core.content.ContextCompat.checkSelfPermission(Activity_Login.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
                                        android.provider.Settings.Secure.ANDROID_ID);
                            }else {
                                deviceId = telephonyManager.getDeviceId();
                            }

                            // The number is normalised, encoded and trimmed the same way as for
                            // login.
                            String phone = Base64.encodeToString(textEncoder.toEnglishDigits(phoneEdit.getText().toString()).trim().replaceAll("\\s+", "").getBytes(), Base64.DEFAULT);
                            String password = passwordEdit.getText().toString();
                            String name = nameEdit.getText().toString();
                            String email = emailEdit.getText().toString();

                            UserRegistration userRegistration = new UserRegistration(Activity_Login.this, phone.trim(), password, name, email, deviceId);
                            userRegistration.register();

                        } else
                            emailEdit.setError("لطفا یک ایمیل معتبر وارد کنید");
                    }
                }
                }


        });

        // Reverse of showLoginForm: slides the login form out to the right and the registration
        // form in from the left.
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOutAnim = AnimationUtils.loadAnimation(Activity_Login.this, R.anim.slide_out_right);
                registerInAnim = AnimationUtils.loadAnimation(Activity_Login.this, R.anim.slide_in_left);
                loginLayout.setVisibility(View.GONE);
                registerLayout.setVisibility(View.VISIBLE);
                loginLayout.setAnimation(loginOutAnim);
                registerLayout.setAnimation(registerInAnim);
            }
        });

        TextView btn_ruls = findViewById(R.id.btn_ruls);

        // Opens Activity_regulation on top, with this screen left underneath.
        btn_ruls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Login.this, Activity_regulation.class);
                startActivity(intent);
            }
        });


        // Requested at the end of onCreate with request code 1; the answer arrives in
        // onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the call in onCreate. An empty or denied result asks again, unless
        // Android no longer shows the prompt (the user chose not to be asked again).
        if (requestCode == 1) {
            if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }
}
