/*
 * A single screen edits one simple profile item, and the "tittleName" intent extra selects which
 * one. applyHints uses that title to set the header, the hint, the helper text and, for three
 * items, a length cap. On confirm, the trimmed input must match one pattern of 2 to 15 characters
 * for every title. After that, saveAndReturn either sends a nickname to the customer API or
 * returns the text to the caller through setResult. For the network case, success stores the
 * nickname locally and closes the screen one second later. Session-error codes clear the user
 * prefs and open sign-in.
 */
package com.evnotor.home.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.KeyboardHider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 简单的信息(昵称/个性签名/地址...)
 */

public class PersonSampleInfoActivity extends BaseActivity
{

  @BindView(R.id.toolBar)
  Toolbar toolBar;
  @BindView(R.id.backButton)
  ImageView backButton;
  @BindView(R.id.Midtittle)
  TextView Midtittle;
  @BindView(R.id.rightButton)
  TextView rightButton;
  @BindView(R.id.person_editText)
  ClearEditText personEditText;
  @BindView(R.id.person_compileText)
  TextView personCompileText;
  /**
   * Refreshed from the edit box on every click, whichever button was pressed.
   */
  private String inputText;
  /**
   * Chooses both the hints and the result branch. If the title matches none of the eight labels,
   * no hint is set and saveAndReturn does nothing.
   */
  private String titleName;
  /*昵称*/
  private final int nickRequestCode = 100;
  /*个性签名*/
  private final int signatureRequestCode = 200;
  /*地址*/
  private final int addressRequestCode = 300;
  /*身高*/
  private final int heightRequestCode = 400;
  /*体重*/
  private final int weightRequestCode = 500;
  /*行业*/
  private final int businessRequestCode = 600;
  /*职业*/
  private final int jobRequestCode = 700;
  /*公司*/
  private final int companyRequestCode = 800;


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.acyivity_personal_info_sample);
    // Binding must come before applyHints, which writes to the bound views.
    ButterKnife.bind(this);
    applyHints();
  }

  private void applyHints()
  {
    Intent intent = getIntent();
    // A missing extra yields null, which matches no branch below; the key keeps its spelling and
    // must match what the caller puts.
    titleName = intent.getStringExtra("tittleName");
    Midtittle.setText(titleName);

    /*昵称*/
    if ("昵称".equals(titleName))
    {
      personCompileText.setText("昵称为中文、英文、数字或下划线，2-15个字");
      // Only nickname (15), signature (30) and address (30) cap the input length; the other items
      // just show a limit in the helper text.
      personEditText.setMaxLength(15);
      personEditText.setHint("请输入昵称");

      /*个性签名*/

    }
    else if ("个性签名".equals(titleName))
    {
      personCompileText.setText("请控制在30字以内");
      personEditText.setMaxLength(30);
      personEditText.setHint("请输入个性签名");

      /*地址*/

    }
    else if ("地址".equals(titleName))
    {
      personCompileText.setText("请控制在30字以内");
      personEditText.setMaxLength(30);
      personEditText.setHint("请输入详细地址");

      /*身高*/
    }
    else if ("身高".equals(titleName))
    {
      personCompileText.setText("单位cm");
      personEditText.setHint("请输入身高");

      /*体重*/
    }
    else if ("体重".equals(titleName))
    {
      personCompileText.setText("单位kg");
      personEditText.setHint("请输入体重");

      /*行业*/
    }
    else if ("行业".equals(titleName))
    {
      personCompileText.setText("请控制在10字以内");
      personEditText.setHint("请输入行业");

      /*职业*/
    }
    else if ("职业".equals(titleName))
    {
      personCompileText.setText("请控制在10字以内");
      personEditText.setHint("请输入职业");

      /*公司*/
    }
    else if ("公司".equals(titleName))
    {
      personCompileText.setText("请控制在20字以内");
      personEditText.setHint("请输入公司名称");
    }
  }


  @OnClick({R.id.backButton, R.id.rightButton})
  public void onClick(View view)
  {
    // trim drops leading and trailing whitespace, so "  ab " is checked as "ab".
    inputText = personEditText.getText().toString().trim();

    switch (view.getId())
    {
      case R.id.backButton:
        onBackPressed();  // 返回上一个页面
        break;
      case R.id.rightButton:
        // The input must be 2 to 15 characters, each being a CJK ideograph in U+4E00 to U+9FA5, a
        // compatibility ideograph in U+F900 to U+FA2D, or a \w character (ASCII letter, digit or
        // underscore). For example, "张三_1" passes, "a" is too short and "a b" fails on the space.
        // The check applies to every title, so other items are held to the same rule.
        String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,15}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputText);
        boolean bool = matcher.matches();
        if (bool == true)
        {
          saveAndReturn(inputText);
        }
        else
        {
          BandToastUtils.show(this, "请按要求输入昵称", Toast.LENGTH_SHORT, 2);
        }
        break;
    }
  }

  /**
   * The nickname path ends asynchronously after the server replies. Every other item finishes at
   * once and uses its request-code constant as the result code, so the caller must match on codes
   * 200 to 800 rather than RESULT_OK. For example, "身高" returns code 400 with the "length" extra.
   */
  private void saveAndReturn(String inputText)
  {
    Intent intent;
    if ("昵称".equals(titleName))
    {
      updateNickName(inputText);

    }

    else if ("个性签名".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      intent.putExtra("compile", inputText);
      setResult(signatureRequestCode, intent);
      finish();
    }

    else if ("地址".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      intent.putExtra("address", inputText);
      setResult(addressRequestCode, intent);
      finish();
    }

    else if ("身高".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      intent.putExtra("length", inputText);
      setResult(heightRequestCode, intent);
      finish();
    }

    else if ("体重".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      // The extra key is "weighth" exactly as spelled, and the receiver must read that key.
      intent.putExtra("weighth", inputText);
      setResult(weightRequestCode, intent);
      finish();
    }

    else if ("行业".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      intent.putExtra("business", inputText);
      setResult(businessRequestCode, intent);
      finish();
    }

    else if ("职业".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      intent.putExtra("job", inputText);
      setResult(jobRequestCode, intent);
      finish();
    }

    else if ("公司".equals(titleName))
    {
      intent = new Intent(this, PersonInfoActivity.class);
      intent.putExtra("company", inputText);
      setResult(companyRequestCode, intent);
      finish();
    }
  }


  //更新昵称
  private void updateNickName(final String nickName)
  {
    // The request body is an outer map of common params plus "v" and "method", with the item
    // fields nested under "params". LinkedHashMap keeps the keys in insertion order in the JSON.
    String sessionId = AppPrefs.getSession();
    Map<String, Object> mapBig = new LinkedHashMap<>();
    // The common params go in first, so the later puts of "v" and "method" overwrite any keys of
    // the same name.
    mapBig.putAll(AppContext.getInstance().getCommonParams());
    mapBig.put("v", "1.0");
    mapBig.put("method", ApiConstants.modifyCustomerPath);
    Map<String, Object> mapSmall = new LinkedHashMap<>();
    mapSmall.put("nickName", nickName);
    mapSmall.put("devId", AppContext.deviceId);
    mapSmall.put("jpushId", AppContext.registrationId);
    mapSmall.put("sessionId", sessionId);
    mapBig.put("params", mapSmall);
    // Gson writes the nested map as a nested JSON object under "params".
    String s = new Gson().toJson(mapBig);
    // The JSON string is posted as the body, and the request is tagged with this activity.
    OkHttpUtils.post(ApiConstants.customerApiUrl).tag(this).upJson(s).execute(new HttpCallback()
    {
      @Override
      public void onSuccess(Object o, Call call, Response response)
      {
        // The cast assumes the callback delivers the response body as a String.
        handleResponse((String) o, call, response);
      }

      @Override
      public void onBefore(BaseRequest request)
      {
        super.onBefore(request);
        // The loading indicator shown here is dismissed in both handleResponse and onError.
        showLoading2();
      }


      public void handleResponse(String result, Call call, Response response)
      {
        dismissLoading();

        try
        {
          JSONObject jsonObject = new JSONObject(result);
          // Code "0" is success; the other codes are compared as strings read from the "code"
          // field.
          if ("0".equals(jsonObject.getString("code")))
          {
            BandToastUtils.show(PersonSampleInfoActivity.this, "修改成功", Toast.LENGTH_SHORT, 1);
            // The nickname is saved to prefs before the screen closes, so the local copy is
            // updated even if the caller ignores the result.
            AppPrefs.setNick(nickName);
            Handler handler = new Handler();
            // Finishing is posted 1000 ms later, so the success toast appears before the screen
            // closes.
            handler.postDelayed(new Runnable()
            {
              @Override
              public void run()
              {
                Intent intent = new Intent(getApplicationContext(), PersonInfoActivity.class);
                intent.putExtra("nickName", nickName);
                // 个人资料页以 REQUEST_NICK_NAME 等待 RESULT_OK
                setResult(RESULT_OK, intent);
                KeyboardHider keyboardHider = new KeyboardHider(getApplicationContext(), personEditText);
                finish();
              }
            }, 1000);

          }
          else if ("1015".equals(jsonObject.getString("code")) || "1016".equals(jsonObject.getString("code")))
          {
            BandToastUtils.show(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT, 3);
            AppContext.userPrefs.edit().clear().apply();
            startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
            finish();
          }
          else if ("1002".equals(jsonObject.getString("code")))
          {
            // Code 1002 also wipes the prefs and opens sign-in, but without finish, so this screen
            // stays under the sign-in screen.
            BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
            AppContext.userPrefs.edit().clear().apply();
            startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
          }
          else
          {
            // Any other code shows the server's message and leaves the screen open for another
            // try.
            BandToastUtils.show(PersonSampleInfoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT, 3);
          }

        }
        catch (JSONException ex)
        {
          // A malformed body or a missing "code" key ends up here; loading is already dismissed,
          // but no toast is shown.
          ex.printStackTrace();
        }
      }

      @Override
      public void onError(Call call, Response response, Exception e)
      {
        super.onError(call, response, e);
        // On network failure the loading indicator is dismissed and the screen stays open with the
        // entered text.
        dismissLoading();
        BandToastUtils.show(PersonSampleInfoActivity.this, "网络错误,修改失败", Toast.LENGTH_SHORT, 3);
      }
    });

  }

  @Override
  public void onBackPressed()
  {
    // The keyboard is hidden after the back handling has begun finishing the activity.
    super.onBackPressed();
    hideKeyboard();
  }

}
