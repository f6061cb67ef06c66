/*
 * Lets the user pick one of five filter rows, stores the choice under "type" in the private
 * "screen_activity" preferences, returns the same value as the activity result, and closes.
 * onCreate reads the stored value back, and onResume highlights the icon and text of the matching
 * row. Rows one to three map to 1, 2 and 3, row four to 100, and row five to -1. A stored 0, the
 * default when nothing has been saved, highlights row four.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class ScreenActivity extends Activity implements View.OnClickListener{

    private ImageView img_miyou,img_haoyou,img_moshengren,img_all,img_close;
    private TextView tv_miyou,tv_haoyou,tv_moshengren,tv_all,tv_close;
    private TableRow table_one,table_two,table_three,table_four,table_five;
    /**
     * Loaded once in onCreate; onClick never updates it because the activity finishes right after
     * saving.
     */
    private int screenType = 0;

    private String SHARE_SCREEN = "screen_activity";
    private String SHARE_SCREEN_TYPE = "type";  //所选择的类型

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        sp = getSharedPreferences(SHARE_SCREEN,Context.MODE_PRIVATE);
        editor = sp.edit();
        // Falls back to 0 when no choice has been saved yet.
        screenType = sp.getInt(SHARE_SCREEN_TYPE,0);
        init();
    }

    private void init(){
        img_miyou = (ImageView)findViewById(R.id.img_miyou);
        img_haoyou = (ImageView)findViewById(R.id.img_haoyou);
        img_moshengren = (ImageView)findViewById(R.id.img_moshengren);
        img_all = (ImageView)findViewById(R.id.img_all);
        img_close = (ImageView)findViewById(R.id.img_close);

        tv_miyou = (TextView)findViewById(R.id.tv_miyou);
        tv_haoyou = (TextView)findViewById(R.id.tv_haoyou);
        tv_moshengren = (TextView)findViewById(R.id.tv_moshengren);
        tv_all = (TextView)findViewById(R.id.tv_all);
        tv_close = (TextView)findViewById(R.id.tv_close);

        table_one = (TableRow)findViewById(R.id.table_one);
        table_two = (TableRow)findViewById(R.id.table_two);
        table_three = (TableRow)findViewById(R.id.table_three);
        table_four = (TableRow)findViewById(R.id.table_four);
        table_five = (TableRow)findViewById(R.id.table_five);

        event();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // At most one row is highlighted and the rest keep their layout look; a value outside the
        // listed cases highlights none.
        switch (screenType){
            case 0:
            // 0 (nothing saved yet) and 100 both select the "all" row.
            case 100:
                img_all.setImageResource(R.drawable.home_xuanzhong_suoyou);
                tv_all.setTextColor(getResources().getColor(R.color.theme_font_color));
                break;
            case 1:
                img_miyou.setImageResource(R.drawable.home_xuanzhong_miyou);
                tv_miyou.setTextColor(getResources().getColor(R.color.theme_font_color));
                break;
            case 2:
                img_haoyou.setImageResource(R.drawable.home_xuanzhong_haoyou);
                tv_haoyou.setTextColor(getResources().getColor(R.color.theme_font_color));
                break;
            case 3:
                img_moshengren.setImageResource(R.drawable.home_xuanzhong_mosheng);
                tv_moshengren.setTextColor(getResources().getColor(R.color.theme_font_color));
                break;

            case -1:
                img_close.setImageResource(R.drawable.home_xuanzhong_guanbi);
                tv_close.setTextColor(getResources().getColor(R.color.theme_font_color));
                break;
            default:
                break;

        }
    }

    private void event(){
        table_one.setOnClickListener(this);
        table_two.setOnClickListener(this);
        table_three.setOnClickListener(this);
        table_four.setOnClickListener(this);
        table_five.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row follows the same order: write the value, commit it, set the result code to that
        // same value, then finish.
        switch (view.getId()){
            case R.id.table_one:
                editor.putInt(SHARE_SCREEN_TYPE, 1);
                // commit writes synchronously, so the choice is stored before the caller gets the
                // result.
                editor.commit();
                // No row uses 0, which is RESULT_CANCELED, the code an activity returns when it is
                // closed with back without a choice.
                setResult(1);
                finish();
                break;
            case R.id.table_two:
                editor.putInt(SHARE_SCREEN_TYPE, 2);
                editor.commit();
                setResult(2);
                finish();
                break;
            case R.id.table_three:
                editor.putInt(SHARE_SCREEN_TYPE, 3);
                editor.commit();
                setResult(3);
                finish();
                break;
            case R.id.table_four:
                editor.putInt(SHARE_SCREEN_TYPE, 100);
                editor.commit();
                setResult(100);
                finish();
                break;
            case R.id.table_five:
                editor.putInt(SHARE_SCREEN_TYPE, -1);
                editor.commit();
                // -1 equals Activity.RESULT_OK, so a caller that checks for RESULT_OK gets it only
                // for this row.
                setResult(-1);
                finish();
                break;
            default:
                break;
        }
    }
}
