package com.valdebex.saleskill.view.sonview.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdebex.saleskill.R;
import com.valdebex.saleskill.util.SharedUtil;
import com.valdebex.saleskill.view.main.activity.WebviewActivity;

public class ContactmeActivity extends AppCompatActivity {

    private TextView hezuo;

    private TextView wechatnumber;

    private ImageView imageView;

    private String contactweixin="contact_example";

    private TextView tv_sign_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        // The light status bar flag exists only from API 23 (M), so older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置白底黑字
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView=findViewById(R.id.image);

        wechatnumber=findViewById(R.id.wechatnumber);
        wechatnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies a fixed string, not the text shown in the view, and confirms with a
                // toast.
                copyToClipboard(ContactmeActivity.this, "123456789");
                Toast.makeText(ContactmeActivity.this, "客服QQ复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(ContactmeActivity.this, "000000000000");
                Toast.makeText(ContactmeActivity.this, "客服电话复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        TextView privacy = findViewById(R.id.privacy);
        // The link text wraps "app name + privacy policy" in 《》, and the same name forms the page
        // title passed to WebviewActivity.
        privacy.setText("《"+getString(R.string.app_name)+"隐私政策》");
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title", getString(R.string.app_name)+"隐私政策");
                // The URL comes from a string resource, so changing it needs no code change; the
                // user agreement link below follows the same pattern.
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        TextView userPolicy = findViewById(R.id.privacyPolicy);
        userPolicy.setText("《"+getString(R.string.app_name)+"用户协议》");
        userPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title",  getString(R.string.app_name)+"用户协议");
                intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });

        TextView copyright = findViewById(R.id.privacys);
        copyright.setText("CopyRight ©2020 " + getString(R.string.app_name)+"版权所有");

        // With no stored user id, the image shows icon_gzhqr; otherwise it keeps whatever the
        // layout sets.
        if(  SharedUtil.getString("userID")== null){
            imageView.setImageResource(R.drawable.icon_gzhqr);

        }
    }

    /**
     * Turns the drawing cache on, copies the cached image into a new Bitmap and turns the cache
     * off again, so the result is taken before the cache is dropped; the view needs to have been
     * laid out for the cache to hold an image.
     */
    public static Bitmap getViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 实现文本复制功能
     *
     * @param context
     * @param content
     */
    public static void copyToClipboard(Context context, String content) {
        // Replaces the primary clip with plain text labelled "text"; any Context works because
        // only the system clipboard service is looked up.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

}
