/*
 * Shows the host's installed apps, grouped under section letters, and returns the apps the user
 * ticks as the activity result. onCreate creates the view model, the title bar and the list
 * observer, and sets up the add button. Each emission of installedApps hides the spinner and
 * builds the rows. Row clicks and the add button share selectedApps: clicks toggle its members,
 * the button shows its size, and its contents become the RESULT_OK extra. Apps with a nonzero
 * cloneCount appear with an "added" label and cannot be selected.
 */
package com.garratec.multispace;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garratec.multispace.entity.AppInfo;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;
import com.xuexiang.xui.widget.shadow.ShadowTextView;
import com.xuexiang.xui.widget.textview.label.LabelImageView;

import app.multispace.AppScanViewModel;
import app.util.PinyinUtils;
import app.ui.kit.utils.DensityUtils;
import app.ui.kit.utils.TintUtils;
import app.ui.kit.utils.ThemeUtils;
import app.ui.kit.widget.actionbar.TitleBarHelper;
import app.ui.kit.widget.shape.builder.ShapeDrawableBuilder;
import app.space.common.log.util.Logger;

import java.util.ArrayList;

public class HostAppListActivity extends AppCompatActivity {
    private static final String TAG = Logger.makeTag(HostAppListActivity.class);

    /**
     * Result-intent key whose value is the selectedApps list.
     */
    public static final String EXTRA_RESULT = ".result";

    private ARCLoadingView loadingView;
    private AppScanViewModel viewModel;
    /**
     * Holds the apps in tap order; contains and remove rely on AppInfo.equals to find a tapped app
     * again.
     */
    private ArrayList<AppInfo> selectedApps = new ArrayList<>();
    private ShadowTextView addAppsButton;
    private String addAppsTitleFormat;
    private Drawable emptyBackground;
    private Drawable filledBackground;
    private XUIGroupListView groupListView;

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_app_list);

        loadingView = findViewById(R.id.arc_loading);

        // The factory builds AppScanViewModel whatever class is requested; the unchecked cast
        // holds only because get asks for that class.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AppScanViewModel();
            }
        }).get(AppScanViewModel.class);

        initTopBar();
        // The observer is added while the activity is still in onCreate. LiveData delivers only
        // once the activity is started, so initAddButton has already set the button fields that
        // row clicks use.
        observeAppList();
        initAddButton();
    }

    private void initAddButton() {
        addAppsButton = findViewById(R.id.stv_add_apps_btn);
        addAppsButton.setClickable(false);

        Resources r = getResources();
        // The two rounded (5dp) backgrounds are built once and swapped by updateAddButton: accent
        // colour when something is selected, gray when nothing is.
        filledBackground = new ShapeDrawableBuilder()
                .setSolidColor(r.getColor(R.color.colorAccent))
                .setTopLeftRadius(DensityUtils.toPx(this, 5.0F))
                .setTopRightRadius(DensityUtils.toPx(this, 5.0F))
                .setBottomLeftRadius(DensityUtils.toPx(this, 5.0F))
                .setBottomRightRadius(DensityUtils.toPx(this, 5.0F))
                .build();
        emptyBackground = new ShapeDrawableBuilder()
                .setSolidColor(r.getColor(R.color.xui_config_color_gray_5))
                .setTopLeftRadius(DensityUtils.toPx(this, 5.0F))
                .setTopRightRadius(DensityUtils.toPx(this, 5.0F))
                .setBottomLeftRadius(DensityUtils.toPx(this, 5.0F))
                .setBottomRightRadius(DensityUtils.toPx(this, 5.0F))
                .build();
        // With three apps selected, the label reads as the add_apps string followed by "(3)".
        addAppsTitleFormat = getString(R.string.add_apps) + "(%s)";
        // Initial state: gray background and a count of 0.
        updateAddButton();

        addAppsButton.setOnClickListener(this::onAddAppsClicked);
    }

    private void initTopBar() {
        // The navigation icon finishes the screen, the same as onCancelClicked.
        TitleBarHelper.addTitleBar(findViewById(R.id.main), getString(R.string.add_apps), this::onCancelClicked)
                .setNavigationIcon(TintUtils.tint(ThemeUtils.resolveAttr(this, R.attr.xui_actionbar_ic_navigation_back)));
    }

    private void observeAppList() {
        groupListView = findViewById(R.id.groupListView);
        viewModel.installedApps.observe(this, new Observer<ArrayList<AppInfo>>() {
            @Override
            public void onChanged(ArrayList<AppInfo> appInfos) {
                // The spinner is hidden on every emission, including a null or empty list, which
                // draws no rows.
                loadingView.setVisibility(View.GONE);
                populateAppList(appInfos);
            }
        });
        // Loading starts after the observer is attached, so the result is not missed.
        viewModel.loadHostApps(this);
    }

    private void onAddAppsClicked(View view) {
        // The launching intent is reused as the result carrier, so its original extras go back
        // along with the selection.
        Intent i = getIntent();
        if (i == null) {
            i = new Intent();
        }
        i.putExtra(EXTRA_RESULT, selectedApps);
        setResult(RESULT_OK, i);
        finish();
    }

    private void onCancelClicked(View v) {
        finish();
    }

    private void updateAddButton() {
        if (selectedApps.isEmpty()) {
            addAppsButton.setBackground(emptyBackground);
        } else {
            addAppsButton.setBackground(filledBackground);
        }
        addAppsButton.setText(String.format(addAppsTitleFormat, selectedApps.size()));
    }

    private void populateAppList(ArrayList<AppInfo> appInfo) {
        // A null list is logged as size "0".
        Logger.log(TAG, "update view: appInfo.size=" + (appInfo == null ? "0" : appInfo.size()));

        // Sections are only appended to groupListView; nothing here removes rows.
        if (appInfo == null || appInfo.isEmpty()) return;
        int size = DensityUtils.toPx(this, 32.0F);
        // curIndex starts at char 0, so the first app always opens a section.
        char curIndex = 0;
        XUIGroupListView.Section section = null;
        char index = 0;
        for (AppInfo info : appInfo) {
            // Only neighbouring apps are compared, so the list must arrive sorted by letter; for
            // example, the letters A, A, B, A yield three sections: A, B, A.
            index = PinyinUtils.getSectionLetter(info.label.toString()).charAt(0);
            if (index != curIndex) {
                // When the letter changes, the open section is attached before the next one
                // starts.
                if (section != null) {
                    section.addTo(groupListView);
                    section = null;
                }
                curIndex = index;
            }

            if (section == null) {
                // The section title is the letter, and the left icon width is 32dp.
                section = XUIGroupListView.newSection(this)
                        .setTitle(index + "")
                        .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            XUICommonListItemView item = groupListView.createItemView(
                    info.icon, info.label,
                    null, 1, 3);
            // The tag carries the AppInfo so itemClickListener can recover it from the row.
            item.setTag(info);
            if (info.cloneCount == 0) {
                SmoothCheckBox checkBox = new SmoothCheckBox(this);
                // The checkbox ignores touches, so the whole row click drives both the selection
                // and the tick.
                checkBox.setClickable(false);
                item.addAccessoryCustomView(checkBox);
                section.addItemView(item, itemClickListener);
            } else {
                LabelImageView labelImageView = new LabelImageView(this);
                labelImageView.setLabelText(getString(R.string.added));
                labelImageView.setImageDrawable(getDrawable(R.drawable.custom_icon_checkbox_checked));
                labelImageView.setLabelTextSize(DensityUtils.toSp(this, 8.0F));
                labelImageView.setLabelDistance(30);
                item.addAccessoryCustomView(labelImageView);
                // A null listener leaves already-cloned apps unselectable.
                section.addItemView(item, null);
            }
        }
        // Attaches the last section, which no letter change closed.
        if (section != null) {
            section.addTo(groupListView);
        }

        addGroupSpacers();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof XUICommonListItemView) {
                AppInfo info = (AppInfo) v.getTag();
                // A tap toggles membership: the first tap adds the app, and a second tap removes
                // it.
                if (selectedApps.contains(info)) {
                    selectedApps.remove(info);
                } else {
                    selectedApps.add(info);
                }
                // Relies on the checkbox being the first accessory child; this holds only for the
                // selectable rows built in populateAppList.
                SmoothCheckBox smoothCheckBox = (SmoothCheckBox) ((XUICommonListItemView) v).getAccessoryContainerView().getChildAt(0);
                smoothCheckBox.toggle();
                // Refreshes the count and the background after each toggle.
                updateAddButton();
            }
        }
    };

    /**
     * Appends four empty-titled sections after the real list, leaving blank space below the last
     * app.
     */
    private void addGroupSpacers(){
        int size = DensityUtils.toPx(this, 32.0F);
        XUIGroupListView.newSection(this)
                .setTitle("")
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addTo(groupListView);

        XUIGroupListView.newSection(this)
                .setTitle("")
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addTo(groupListView);

        XUIGroupListView.newSection(this)
                .setTitle("")
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addTo(groupListView);

        XUIGroupListView.newSection(this)
                .setTitle("")
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addTo(groupListView);
    }
}
