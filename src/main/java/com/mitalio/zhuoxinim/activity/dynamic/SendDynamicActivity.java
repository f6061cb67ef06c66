/*
 * Screen for composing and publishing a post of text plus up to nine pictures. onCreate reads
 * optional shared text or a shared image and a broadcast action from the intent, then setPicLayout
 * fills a grid of preset cells with thumbnails and an add button that opens a camera or album
 * picker. Results from those pickers add paths to showPics and ask the handler to redraw the grid.
 * Tapping send uploads every picture through the shared task queue and collects the server file
 * records. Once every upload has reported, the handler calls sendDynamic to publish the text and
 * records; on success it broadcasts, sets RESULT_OK and closes.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetro.control.callback.OnBottomDialogListener;
import com.alvotor.cache.HttpStreamCache;
import com.alvotor.common.ImageUtil;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.listener.OnUploadFileListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alvotor.net.HttpUploadFileAsyncTask;
import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.CameraActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.entities.Size;
import com.mitalio.zhuoxinim.utilities.FileUtils;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.views.PictureShowActivity;
import com.mitalio.zhuoxinim.widget.BottomDialog;
import com.mitalio.zhuoxinim.widget.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态
 */
public class SendDynamicActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell a camera
	 * shot (3) from an album pick (4).
	 */
	private static final int PAIS = 3;//相机
	private static final int PIC = 4;//相册

	private LayoutInflater inflater;

	private FileUtils fileUtils = new FileUtils();

	/**
	 * Pictures in grid order, as local files or http URLs; URLs are resolved to cached files
	 * before upload, and the same list feeds the preview screen.
	 */
	private ArrayList<String> showPics = new ArrayList<String>();// 显示区域的图片
	/**
	 * Filled by the upload callbacks; their combined size against showPics decides when publishing
	 * starts.
	 */
	private ArrayList<String> sendSuccessPics = new ArrayList<String>();
	private ArrayList<String> sendFailedPics = new ArrayList<String>();
	/**
	 * Server records of successful uploads (code 2000), which sendDynamic sends together with the
	 * text.
	 */
	private ArrayList<FileMessage> fileMessages = new ArrayList<FileMessage>();

	private EditText send_text_et;
	private TextView textCount;
	private String mStrContent = "";// 文本内容、

	private String mStrShareImgPath = "";// 分享的图片路径
	private String mStrShareTextContent = "";// 分享的文本内容

	public GridLayout mPicGLayout;

	private ArrayList<PhotoItem> select_gl_arr = new ArrayList<PhotoItem>();
	/**
	 * Set when the user leaves or the activity is destroyed, so a late publish failure callback
	 * does nothing.
	 */
	private boolean is_exit = false;

	/**
	 * Number of pictures picked so far, passed to the album picker as already selected against the
	 * limit of 9; each add and delete adjusts it.
	 */
	private int mIntSelectPicCount;
	/**
	 * Number of preset cells in the grid layout, read once in initView; setPicLayout clears only
	 * this many.
	 */
	private int mIntPicLayoutChildCount = 0;

	/**
	 * Action broadcast after a successful publish; an empty value means no broadcast is sent.
	 */
	private String mStrBroadcastAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_friend_dynamic);
		ZhuoXinImApplication.mApplication.addActivity(this);

		if (fileMessages != null) {
			fileMessages.clear();
		}
		Intent intent = getIntent();
		mStrBroadcastAction = intent.getStringExtra("broadcast_action");
		if (mStrBroadcastAction == null) {
			mStrBroadcastAction = "";
		}

		// Shared text wins over a shared image; when both are present, only the text is used.
		if (intent.getExtras() != null) {
			if (!TextUtils.isEmpty(intent.getStringExtra("textContent"))) {
				mStrShareTextContent = intent.getStringExtra("textContent");
			} else if (!TextUtils.isEmpty(intent.getStringExtra("imagePath"))) {
				mStrShareImgPath = intent.getStringExtra("imagePath");
			}
		}

		initView();
		initListener();

		if (!TextUtils.isEmpty(mStrShareTextContent)) {
			//设置分享的文本内容
			send_text_et.setText(mStrShareTextContent);

		} else if (!TextUtils.isEmpty(mStrShareImgPath)) {

			// A shared image counts as one pick, so the album picker allows at most 8 more.
			showPics.add(mStrShareImgPath);

			mIntSelectPicCount++;
		}
		
		// Draws the grid even with no pictures, in which case only the add cell shows.
		setPicLayout();
	}

	@SuppressLint("NewApi")
	public Object initView() {
		inflater = LayoutInflater.from(getBaseContext());
		((TextView) findViewById(R.id.title_textview))
				.setText(R.string.send_dynamic);
		((TextView) findViewById(R.id.title_right_tv)).setText(R.string.send);
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);

		send_text_et = (EditText) findViewById(R.id.send_text_et);
		textCount = (TextView) findViewById(R.id.textCount);
		mPicGLayout = (GridLayout) findViewById(R.id.pic_layout);
		loading = findViewById(R.id.loading);
		
		// Must run before setPicLayout, which relies on this count to clear the cells.
		mIntPicLayoutChildCount = mPicGLayout.getChildCount();
		return this;
	}

	public Object initListener() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.title_right_layout).setOnClickListener(this);
		send_text_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 400, e.g. 120 characters shows 280. Past 400 the label is not
				// updated and keeps its last non-negative value.
				int number = 400 - s.length();
				if(number >= 0){
					textCount.setText("" + (number));
				}
			}
		});
		
		return this;
	}

	@SuppressLint("NewApi")
	private void setPicLayout() {

		// Empties and hides every cell first, so rebuilding after a delete leaves no stale
		// thumbnails.
		for (int i = 0; i < mIntPicLayoutChildCount; i++) {
			RelativeLayout layout = ((RelativeLayout) mPicGLayout
					.getChildAt(i));
			if (layout != null) {
				layout.removeAllViews();
				layout.setVisibility(View.GONE);
			}
		}

		int mIntShowPicsSize = showPics.size();
		// Cell i gets picture i, so the grid must hold at least as many cells as there are
		// pictures.
		for (int i = 0; i < mIntShowPicsSize; i++) {
			final int pos = i;
			final String img = showPics.get(i);
			RelativeLayout layout = ((RelativeLayout) mPicGLayout
					.getChildAt(i));
			layout.setVisibility(View.VISIBLE);
			final View view = getPicLayoutChild(img, pos);
			if (view != null) {
				layout.addView(view);
			}
		}

		// Fewer than nine pictures leaves room for the add cell right after the last one. With 3
		// pictures, cells 0-2 show images and cell 3 the add button; with 9, no add cell appears.
		if (mIntShowPicsSize <= 8) {
			RelativeLayout layout = ((RelativeLayout) mPicGLayout
					.getChildAt(mIntShowPicsSize));
			layout.setVisibility(View.VISIBLE);
			final View view = getPicLayoutChild(null, 0);
			if (view != null) {
				layout.addView(view);
			}
		}
	}

	/**
	 * 获取图片布局的每个child
	 */
	private View getPicLayoutChild(final String img, final int pos) {
		// Builds one cell. With a path it shows the image, a delete button and tap-to-preview;
		// with null or empty it shows the add icon, which opens the source dialog.
		View view = inflater.inflate(R.layout.item_send_dynamic_img, null);
		final MaskImageView imageView = (MaskImageView) view
				.findViewById(R.id.send_img);
		final ImageView delImgs = (ImageView) view.findViewById(R.id.del_img);

		delImgs.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(img)) {

			imageView.SetUrl(img);

			delImgs.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent show = new Intent(SendDynamicActivity.this, PictureShowActivity.class);
					show.putExtra("content", img);

					show.putStringArrayListExtra("imgList", showPics);
					show.putStringArrayListExtra("imgListSmall", showPics);

					startActivity(show);
				}
			});

			delImgs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// pos is captured when the grid is built; the grid is rebuilt after each
					// delete, so the indices stay current.
					delImg(showPics.get(pos), pos);
				}
			});

		} else {
			delImgs.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_add));
			imageView.setOnClickListener(showPicDialogListener);
		}

		return view;
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back_layout) {
			back();

		} else if (i == R.id.title_right_layout) {
			// The text is captured now, because the publish step may run only after all uploads
			// finish and reads this field rather than the editor.
			mStrContent = send_text_et.getText().toString();
			hideSoftKeyboard();
			// With pictures, publishing waits for the uploads through the handler; without them it
			// publishes at once. Either way the send button stays disabled until the publish
			// result re-enables it.
			if (showPics.size() > 0) {
				loading.setVisibility(View.VISIBLE);
				findViewById(R.id.title_right_layout).setEnabled(false);
				uploadPic(showPics);

			} else {
				loading.setVisibility(View.VISIBLE);
				findViewById(R.id.title_right_layout).setEnabled(false);
				sendDynamic();
			}

		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(send_text_et.getWindowToken(), 0);
	}

	View.OnClickListener showPicDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPicDialog();
		}
	};

	protected void showPicDialog() {
		BottomDialog.showBottomDialog(SendDynamicActivity.this, 
				"拍照", "从手机相册中选择", "取消", -1, 
				new OnBottomDialogListener() {
			
			@Override
			public void onClicked() {
				// Reset so that only one target size, 720 by 720, is passed to the camera screen.
				size.clear();
				/**
				 * 拍照
				 */
				Intent getImageByCamera = new Intent(SendDynamicActivity.this,CameraActivity.class);
				size.add(new Size(720, 720, ""));
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("size", size);
		        getImageByCamera.putExtras(bundle);
				startActivityForResult(getImageByCamera, PAIS);
			}
		}, 
		new OnBottomDialogListener() {
			
			@Override
			public void onClicked() {
				Intent getImage = new Intent(SendDynamicActivity.this, PhotoActivity.class);
				// The picker gets the current count and the cap of 9 so it can limit further
				// picks.
				getImage.putExtra("selected_count", mIntSelectPicCount);
				getImage.putExtra("max_select_count", 9);
				startActivityForResult(getImage, PIC);
			}
		});
		
	}

	/**
	 * Each path becomes its own queued upload task, keyed by its index as a string, so the
	 * callbacks can map the key back to the path.
	 */
	public void uploadPic(final ArrayList<String> list) {

		String data = "type=uploadFile&method=eliteall.file";
		String ur = ZXIMConfiguration.getApiRootUrl() + data;

		// 重新发送时清空上一次的上传结果
		sendSuccessPics.clear();
		sendFailedPics.clear();
		fileMessages.clear();

		for (int i = 0; i < list.size(); i++) {
			String imgUrl = list.get(i);
			// Network images are replaced by their locally cached file, which the upload task then
			// reads.
			if (imgUrl.startsWith("http")) {
				imgUrl = HttpStreamCache.getInstance().GetFilePath(imgUrl);
			}
			
			HttpRequestAsyncTaskQueue.getInstance().AddTask(
					new HttpUploadFileAsyncTask(String.valueOf(i), imgUrl, ur,
							"uploadedFile") {

					},

					new OnUploadFileListener() {

						@Override
						public void OnSuccess(String key, String response) {
							// Every response counts as a success here, even when its JSON later
							// fails to parse.
							sendSuccessPics.add(list.get(Integer.valueOf(key)));

							FileMessage fileMessage = new FileMessage();

							try {
								JSONObject json = new JSONObject(response);
								fileMessage.code = json.optInt("code");

								JSONObject dataJson = json.optJSONObject("data");
								if (dataJson != null) {
									fileMessage.name = dataJson.optString("name");
									fileMessage.cacheKey = dataJson.optString("cache_key");
									fileMessage.extension = dataJson.optString("extension");

									// Only records with server code 2000 are kept, so a picture
									// the server rejected is left out of the post but still counts
									// toward completion.
									if (fileMessage != null && fileMessage.code == 2000) {
										fileMessages.add(fileMessage);
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Whichever callback brings successes plus failures up to the picture
							// count triggers publishing. With 3 pictures, for example, 2 successes
							// and 1 failure fire message 1.
							if (sendSuccessPics.size() + sendFailedPics.size() == showPics
									.size())
								handler.sendEmptyMessage(1);
						}

						@Override
						public void OnFail(String key, String reason) {
							sendFailedPics.add(list.get(Integer.valueOf(key)));
							if (sendSuccessPics.size() + sendFailedPics.size() == showPics
									.size())
								handler.sendEmptyMessage(1);
						}
					});
		}
	}

	/**
	 * Message codes: 0 rebuilds the picture grid, 1 starts publishing after the uploads, and 4
	 * hides the loading overlay.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setPicLayout();
				break;
			case 1:
				sendDynamic();
				break;
			case 4:
				if(loading != null)
					loading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public void sendDynamic() {
		// Sends whatever records were collected; with no pictures, or with every upload failed,
		// the list is empty and only the text is posted.
		PublishDynamicInvokeItem item = new PublishDynamicInvokeItem(mStrContent, fileMessages);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnProgress(long total_bytes,
							long downloaded_bytes) {
					}

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
							String cacheFilePath) {
						Message msg = handler.obtainMessage();
						msg.what = 4;
						handler.sendMessage(msg);
						
						PublishDynamicInvokeItem.PublishResult result = ((PublishDynamicInvokeItem) item).getOutput();
						// Only code 2000 counts as published: broadcast the action if one was
						// given, report success and close.
						if (result != null && result.code == 2000) {
							if (!TextUtils.isEmpty(mStrBroadcastAction)) {
								Intent intent = new Intent(mStrBroadcastAction);
								sendBroadcast(intent);
							}
							setResult(RESULT_OK);// 发布成功
							finish();
						}
						
						// The toast shows the awarded score if it is positive, and otherwise the
						// server's dialog text.
						if (result != null && result.score_count > 0) {
							ZhuoXinImApplication.showToast(String.valueOf(result.score_count));
						} else if(result != null){
							ZhuoXinImApplication.showToast(result.dialog);
						}
						
						// Re-enabled after every server reply, so a rejected publish can be
						// retried.
						findViewById(R.id.title_right_layout).setEnabled(true);
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						// Nothing is updated once the screen is going away.
						if (isFinishing() || is_exit)
							return;
						Message msg = handler.obtainMessage();
						msg.what = 4;
						handler.sendMessage(msg);
						
						findViewById(R.id.title_right_layout).setEnabled(true);
						ZhuoXinImApplication.showToast(R.string.report_failed);
					}
				});
	}

	/**
	 * 删除图片点击事件
	 */
	public void delImg(final String pos, final int position) {
		// Deletes by value, so the first entry equal to that path is removed; the picked count
		// drops by one and the grid redraws through the handler.
		MyDialog.Builder alertDialog = new MyDialog.Builder(
				this);
		alertDialog.setTitle(R.string.dialog_title);
		alertDialog.setMessage(getResources().getString(R.string.confirm_delete_image));
		alertDialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showPics.remove(pos);
						mIntSelectPicCount--;
						handler.sendEmptyMessage(0);
					}
				});
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data == null) { // 这里data返回的值一般是不会为null的，除非你有意设置了null
				return;
			}
			switch (requestCode) {
			case PAIS://拍照选取图片
				
				try {
					// The camera screen returns the saved file path under this key.
					String strPicPath = data.getStringExtra("big_pic_filename");
					
					showPics.add(strPicPath);
					mIntSelectPicCount ++;
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case PIC://从相册中选取图片
				try {
					select_gl_arr.clear();
					select_gl_arr = (ArrayList<PhotoItem>) data
							.getSerializableExtra("gl_arr");
					if (select_gl_arr.size() > 0) {
						mIntSelectPicCount += select_gl_arr.size();
						for (int i = 0; i < select_gl_arr.size(); i++) {
							String path = select_gl_arr.get(i).getPath();

							// Each album picture is shrunk to fit within 720 by 720 and saved as a
							// JPEG at quality 80 in the album directory. Naming the file by the
							// MD5 of the source path means picking the same file again overwrites
							// one copy rather than adding another.
							File compressFile = new File(
									fileUtils.getAlbumDir(), Utils.md5(path)
											+ ".jpg");

							Bitmap compressBitmap = ImageUtil.CompressImage(
									path, 720, 720);
							FileOutputStream fos = new FileOutputStream(
									compressFile);
							compressBitmap.compress(Bitmap.CompressFormat.JPEG,
									80, fos);

							String strPicPath = compressFile.getAbsolutePath();
							showPics.add(strPicPath);
						}

						// One redraw for the whole batch.
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	public void back() {
		hideSoftKeyboard();
		// Waits 300 ms after hiding the keyboard before deciding. Non-blank text or any picture
		// asks for confirmation; otherwise the screen closes directly.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(send_text_et.getText().toString().trim())
						|| showPics.size() > 0)
					showDialog();
				else {
					is_exit = true;
					SendDynamicActivity.this.finish();
				}
			}
		}, 300);
	}

	
	/**
	 * Confirming discards the draft by finishing the activity.
	 */
	public void showDialog() {
        MyDialog.Builder alertDialog = new MyDialog.Builder(
                SendDynamicActivity.this);
        alertDialog.setTitle(R.string.students_dynamic);
        alertDialog.setMessage(SendDynamicActivity.this.getResources().getString(R.string.giveup_edit));
        alertDialog.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SendDynamicActivity.this.finish();
                    }
                });
        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }
	
	@Override
	protected void onDestroy() {
		// Stops late publish failure callbacks from touching the closing screen.
		is_exit = true;
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
		
	}
	
	/**
	 * Target sizes for the camera screen, refilled on every camera pick.
	 */
	private ArrayList<Size> size = new ArrayList<Size>();
	private View loading;
}
