/*
 * Logs a newly created customer in and opens the QR screen from the 我 tab. It then decodes the
 * bitmap held by the mask view with ZXing and expects the decoded text to be that customer's
 * cust_id.
 */
package com.mitalio.zhuoxinim;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alvotor.ui.MaskImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.personl.MyQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** IM QR code: 我的二维码 from the 我 tab shows the customer's code (getCustQRCode), which reads back as his cust_id. */
@RunWith(AppTestRunner.class)
public class MyQRCodeTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void showsTheCustomersCode() throws Exception {
        String phone = ImAccounts.phone();
        JSONObject me = ImAccounts.customer(phone, "secret1", "李码");
        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        ImAccounts.tapText(tabs, "我");
        // Lets the tab switch run before my_code_layout is looked up and tapped.
        app.step();
        tap(tabs, R.id.my_code_layout);
        MyQRCodeActivity qr = app.await(MyQRCodeActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(qr).containsAll(java.util.Arrays.asList("我的二维码", "李码")));
        MaskImageView code = (MaskImageView) qr.findViewById(R.id.imageView);
        // The bitmap is set after the screen opens, so the test polls for up to 5000 ms before
        // reading it.
        assertTrue(app.until(() -> code.mBitmap != null, 5000));

        Bitmap shown = code.mBitmap;
        // The pixels are copied as ARGB ints row by row, with the width as stride, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // decode throws when no code is found in the image, so an unreadable bitmap fails the test
        // here.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        assertEquals(me.getString("cust_id"), text);
    }
}
