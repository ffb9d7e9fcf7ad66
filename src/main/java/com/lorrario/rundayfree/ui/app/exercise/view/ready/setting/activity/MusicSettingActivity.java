/*
 * Lets the user pick one music source from five rows and stores the choice as an int through
 * setSelectMusicValue: 0, 1, 3, 4 or 5. Tapping the nothing, base or another row saves the value
 * at once and closes the screen. The two folder rows first request audio read permission through
 * TedPermission. They then open MusicFolderSettingActivity or MusicSubSettingActivity, storing 3
 * or 4 only if a matching path already exists. onResume reads the stored value back through
 * refreshSelection, so the check marks reflect whatever a sub-screen left behind.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.List;

import logging.Logger;

import analytics.Analytics;

public class MusicSettingActivity extends BaseActivity implements View.OnClickListener {
  private LinearLayout baseLayout;
  private LinearLayout folderLayout;
  private LinearLayout selectFolderLayout;
  private LinearLayout anotherLayout;
  private LinearLayout nothingLayout;
  /**
   * Display only: initViews makes these boxes non-clickable so taps reach the surrounding layouts,
   * and updateChecks leaves at most one of them checked.
   */
  private CheckBox     baseCheck;
  private CheckBox     folderCheck;
  private CheckBox     selectFolderCheck;
  private CheckBox     anotherCheck;
  private CheckBox     nothingCheck;

  /**
   * Clears all five boxes, then checks the one matching value. An unmatched value such as 2 leaves
   * all five unchecked. The value is written back only when save is true.
   */
  private void updateChecks(int value, boolean save) {
    this.nothingCheck.setChecked(false);
    this.baseCheck.setChecked(false);
    this.folderCheck.setChecked(false);
    this.selectFolderCheck.setChecked(false);
    this.anotherCheck.setChecked(false);
    if(value == 0) {
      this.nothingCheck.setChecked(true);
    } else if(value == 1) {
      this.baseCheck.setChecked(true);
    } else if(value == 3) {
      this.folderCheck.setChecked(true);
    } else if(value == 5) {
      this.anotherCheck.setChecked(true);
    } else if(value == 4) {
      this.selectFolderCheck.setChecked(true);
    }

    if(save) {
      this.setSelectMusicValue(value);
    }

  }

  /**
   * Re-derives the check marks from the stored value. Values 0, 1 and 5 are checked and saved
   * again. Value 3 is checked, and saved only when folder_path is empty. Value 4 is checked, and
   * saved only when walk_path and run_path are both empty. Any other value, for example 2, clears
   * four boxes without checking the nothing box and stores 0.
   */
  private void refreshSelection() {
    int selectMusicValue = this.getSelectMusicValue();
    if(selectMusicValue != 0) {
      if(selectMusicValue != 1) {
        if(selectMusicValue != 3) {
          if(selectMusicValue != 4) {
            if(selectMusicValue != 5) {
                this.baseCheck.setChecked(false);
                this.folderCheck.setChecked(false);
                this.selectFolderCheck.setChecked(false);
                this.anotherCheck.setChecked(false);
                this.setSelectMusicValue(0);
            } else {
              this.updateChecks(selectMusicValue, true);
            }
          } else {
            // The empty default means a missing entry counts as no path chosen.
            String walkPath = this.pm.getString("music_set_pref", "walk_path", "");
            String runPath = this.pm.getString("music_set_pref", "run_path", "");
            if(!TextUtil.isNullOrEmpty(walkPath) || !TextUtil.isNullOrEmpty(runPath)) {
              this.updateChecks(selectMusicValue, false);
            } else {
              this.updateChecks(selectMusicValue, true);
            }
          }
        } else if(!TextUtil.isNullOrEmpty(this.pm.getString("music_set_pref", "folder_path", ""))) {
          this.updateChecks(selectMusicValue, false);
        } else {
          this.updateChecks(selectMusicValue, true);
        }
      } else {
        this.updateChecks(selectMusicValue, true);
      }
    } else {
      this.updateChecks(selectMusicValue, true);
    }

  }

  /**
   * Sets labels on four rows; the another row gets no text here. Caches the views and routes every
   * row click to onClick.
   */
  private void initViews() {
    ((TextView)this.findViewById(R.id.music_base_tv)).setText(AppUtilKt.getLocalizedText(this,89));
    ((TextView)this.findViewById(R.id.music_folder_tv)).setText(AppUtilKt.getLocalizedText(this,93));
    ((TextView)this.findViewById(R.id.music_select_folder_tv)).setText(AppUtilKt.getLocalizedText(this,94));
    ((TextView)this.findViewById(R.id.music_select_nothing_tv)).setText(AppUtilKt.getLocalizedText(this,266));
    this.baseLayout = (LinearLayout)this.findViewById(R.id.music_base_ll);
    this.folderLayout = (LinearLayout)this.findViewById(R.id.music_folder_ll);
    this.selectFolderLayout = (LinearLayout)this.findViewById(R.id.music_select_folder_ll);
    this.anotherLayout = (LinearLayout)this.findViewById(R.id.music_another_ll);
    this.nothingLayout = (LinearLayout)this.findViewById(R.id.music_select_nothing_ll);
    this.baseCheck = (CheckBox)this.findViewById(R.id.music_base_cb);
    this.folderCheck = (CheckBox)this.findViewById(R.id.music_folder_cb);
    this.selectFolderCheck = (CheckBox)this.findViewById(R.id.music_select_folder_cb);
    this.anotherCheck = (CheckBox)this.findViewById(R.id.music_another_cb);
    this.nothingCheck = (CheckBox)this.findViewById(R.id.music_select_nothing_cb);
    this.baseCheck.setClickable(false);
    this.folderCheck.setClickable(false);
    this.selectFolderCheck.setClickable(false);
    this.anotherCheck.setClickable(false);
    this.nothingCheck.setClickable(false);
    this.baseLayout.setOnClickListener(this);
    this.folderLayout.setOnClickListener(this);
    this.selectFolderLayout.setOnClickListener(this);
    this.anotherLayout.setOnClickListener(this);
    this.nothingLayout.setOnClickListener(this);
  }

  @Override
  public void onBackPressedCallback() {
    this.finish();
  }

  @Override
  public void onClick(View view) {
    // The nothing and base rows need no media access and close immediately.
    int id = view.getId();
    if(id == R.id.music_select_nothing_ll) {
      Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uc0ac\uc6a9\uc548\ud568");
      this.setSelectMusicValue(0);
      this.finish();
    } else if(id == R.id.music_base_ll) {
      Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uae30\ubcf8\uc81c\uacf5\uc74c\uc545");
      this.setSelectMusicValue(1);
      this.finish();
    } else {
      // Requested on TIRAMISU and later; older releases request READ_EXTERNAL_STORAGE instead,
      // through the ternary below. On denial only a log line is written and the screen stays open.
      String permission = "android.permission.READ_MEDIA_AUDIO";
      if(id == R.id.music_folder_ll) {
        TedPermission.create().setPermissionListener(new PermissionListener() {
          @Override
          public void onPermissionDenied(List<String> deniedPermissions) {
            Logger.debug("#### onPermissionDenied");
          }

          @Override
          public void onPermissionGranted() {
            Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uc74c\uc545\ud3f4\ub354\uc120\ud0dd");
            // Stores 3 only if a folder_path already exists. Otherwise the stored choice is
            // unchanged until refreshSelection runs on return.
            if(!TextUtil.isNullOrEmpty(MusicSettingActivity.this.pm.getString("music_set_pref", "folder_path", ""))) {
              MusicSettingActivity.this.setSelectMusicValue(3);
            }
            Intent intent = new Intent(MusicSettingActivity.this, MusicFolderSettingActivity.class);
            // Key 3 makes MusicFolderSettingActivity build a single folder page.
            intent.putExtra("key", 3);
            MusicSettingActivity.this.startActivity(intent);
          }
        }).setDeniedMessage(AppUtilKt.getLocalizedText(context,621))
        .setPermissions(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_EXTERNAL_STORAGE" : permission).check();
      } else if(id == R.id.music_select_folder_ll) {
        TedPermission.create().setPermissionListener(new PermissionListener() {
          @Override
          public void onPermissionDenied(List<String> deniedPermissions) {
            Logger.debug("#### onPermissionDenied");
          }

          @Override
          public void onPermissionGranted() {
            Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uac77\uae30/\ub2ec\ub9ac\uae30\uc74c\uc545\uc9c1\uc811\uc9c0\uc815");
            String walkPath = MusicSettingActivity.this.pm.getString("music_set_pref", "walk_path", "");
            String runPath = MusicSettingActivity.this.pm.getString("music_set_pref", "run_path", "");
            // Stores 4 when either walk_path or run_path exists, before MusicSubSettingActivity
            // opens.
            if(!TextUtil.isNullOrEmpty(walkPath) || !TextUtil.isNullOrEmpty(runPath)) {
              MusicSettingActivity.this.setSelectMusicValue(4);
            }

            Intent folderIntent = new Intent(MusicSettingActivity.this, MusicSubSettingActivity.class);
            MusicSettingActivity.this.startActivity(folderIntent);
          }
        }).setDeniedMessage(AppUtilKt.getLocalizedText(context,621))
        .setPermissions(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_EXTERNAL_STORAGE" : permission).check();
      } else if(id == R.id.music_another_ll) {
        // The another row needs no permission.
        this.setSelectMusicValue(5);
        this.finish();
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(AppUtilKt.getLocalizedText(this,87));
    setBackButton(true);
    // Only binds views here; the check marks are set later in onResume.
    initViews();

  }

  /**
   * 옵션메뉴 액션 리스너
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return menuSingleClickListener.onMenuItemClick(() -> {
      int id = item.getItemId();
      switch(id) {
        case android.R.id.home :
          // Closes without storing a new choice.
          finish();
          break;
      }
      return false;
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.logScreen(this,"\uc74c\uc545\uc120\ud0dd");
    // Runs on every return, including from the folder screens, so the check marks follow what was
    // saved there.
    refreshSelection();
  }

  @Override
  protected void setData() {
    // Normalizes the stored value: 1 is written again unchanged, anything below 1 (for example -1)
    // becomes 0, and 2 or higher is left as is for refreshSelection to check.
    int selectMusicValue = this.getSelectMusicValue();
    if (selectMusicValue == 1) {
      setSelectMusicValue(1);
    }
    else if (selectMusicValue <= 1) {
      setSelectMusicValue(0);
    }
  }

  @Override
  protected int setLayout() {
    return R.layout.set_music_act;
  }

  @Override
  protected Activity useActivityStack() {
    return this;
  }

  @Override
  protected boolean useTopBar() {
    return true;
  }
}
