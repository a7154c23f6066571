/*
 * Runs the drip photo editor. A photo handed in through setFaceBitmap is resized and cut out by an
 * async crop task, then stacked inside frameMain in four layers: frameBack holds the whole photo,
 * frameFront the cut-out, dripView a drip overlay PNG read from assets, and imgpost an optional
 * movable background. A six-tab bar opens the tools: drip picker, eraser, background list, image
 * stickers, frame colours and text stickers; the eraser is a round trip through
 * StickerEraseActivity with request code 1024. Most tool openings add to the shared Ad_Ctr. Once
 * that counter reaches 5 and an interstitial is loaded, the tool's action runs only after the ad
 * is dismissed. Saving takes a snapshot of frameMain, writes it to shared storage and opens
 * ShareActivity, and static flags in Const and the companion object carry state between instances.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities

import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.MelriTor.Womenarmycommandophotosuit.R
import com.MelriTor.Womenarmycommandophotosuit.adapters.NeonStickerAdapter
import com.MelriTor.Womenarmycommandophotosuit.effects.adapters.DripBackgroundAdapter
import com.MelriTor.Womenarmycommandophotosuit.effects.adapters.DripItemAdapter
import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.MLOnCropTaskCompleted
import com.MelriTor.Womenarmycommandophotosuit.effects.interfaces.MenuItemClickLister
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Constants.KEY_OPEN_FROM
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Constants.VALUE_OPEN_FROM_DRIP
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.CustomFrameLayout
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.ImageUtils
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.MLCropAsyncTask
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.MultiTouchListener
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.MyExceptionHandlerPix
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Utils
import com.MelriTor.Womenarmycommandophotosuit.effects.views.CollageView
import com.MelriTor.Womenarmycommandophotosuit.fragments.EditTextDialog
import com.MelriTor.Womenarmycommandophotosuit.models.StickerItem
import com.MelriTor.Womenarmycommandophotosuit.utils.AppUtility
import com.MelriTor.Womenarmycommandophotosuit.utils.ColorUtils
import com.MelriTor.Womenarmycommandophotosuit.utils.Const
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.Ad_Ctr
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.cropselect
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.drip_position
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.exitvalue
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.mBitmap_SaveDevice
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.save_select
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.sticker_select
import com.MelriTor.Womenarmycommandophotosuit.utils.Const.text_select
import com.MelriTor.Womenarmycommandophotosuit.utils.ZoomMultiTouchListener
import com.MelriTor.Womenarmycommandophotosuit.views.StickerTextView3
import com.MelriTor.Womenarmycommandophotosuit.views.StickerViewNeon
import com.MelriTor.Womenarmycommandophotosuit.views.StickerViewText3
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.sqrt

/**
 * Implements MenuItemClickLister so DripItemAdapter can report overlay taps through
 * onMenuListClick. Most fields are views bound in onCreate, plus the bitmaps passed between the
 * crop, erase and overlay steps.
 */
class DripEffectActivity : AppCompatActivity(), MenuItemClickLister {
    private lateinit var horizontalSV: HorizontalScrollView
    /**
     * Cut-out foreground built by cutmaskNew and later replaced by the eraser result. It is shown
     * in frameFront and handed to StickerEraseActivity when the erase tab opens.
     */
    private var cutBit: Bitmap? = null
    /**
     * Overlay last committed with the drip OK button; the drip cancel button and back press put it
     * back into dripView.
     */
    private var mOldDrip: Bitmap? = null
    private var tab1 = false
    /**
     * Becomes true once any overlay is committed. Until then, cancelling the picker falls back to
     * item 1 of the drip list instead of mOldDrip.
     */
    private var dripCommitted = false

    private lateinit var stickerRecycler: RecyclerView

    private lateinit var nativeAdLoader: AdLoader

    private lateinit var mOk: ImageView
    private lateinit var mBack: ImageView
    private var mBitmap: Bitmap? = null
    private lateinit var vg: ViewGroup

    private lateinit var mDripok: ImageView
    private lateinit var mDripback: ImageView
    private lateinit var tabLayout: TabLayout
    private var bitmapFromAsset: Bitmap? = null
    /**
     * Index last reported to onMenuListClick, where 100 stands for no overlay; drip OK copies it
     * into Const.drip_position.
     */
    private var id = 0
    private lateinit var dripItemAdapter: DripItemAdapter
    private lateinit var stadapter: NeonStickerAdapter
    private lateinit var rvDripFilters: RecyclerView
    private lateinit var rcbackground: RecyclerView
    private lateinit var imgpost: CollageView
    private lateinit var dripView: CollageView
    private lateinit var frameFront: CollageView
    private lateinit var frameBack: CollageView
    private lateinit var frameMain: CustomFrameLayout
    private lateinit var ll_styles: LinearLayout
    private var mCurrentView: StickerViewNeon? = null
    /**
     * Tick counter for the crop progress bar in cutmaskNew, where progress is set to mCount * 5.
     */
    var mCount = 0
    private var lastEvent: FloatArray? = null
    private var selectedBit: Bitmap? = null
    /**
     * Lets the delayed initBMP call in onCreate run at most once per instance.
     */
    private var isFirstTime = true
    /**
     * Loaded interstitial ad. It is null while loading, after a failed load and once shown, and
     * every ad gate checks it before calling show.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var bWhite: Bitmap? = null
    /**
     * Overlay bitmap currently drawn in dripView; it is null after the no-overlay item (id 100) is
     * picked.
     */
    private var currentOverLay: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_drip_effect)

        // enableEdgeToEdge lets content draw under the status and navigation bars, so the root is
        // padded by the system bar insets to keep controls reachable.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        // Replaces the process-wide default handler for uncaught exceptions on every thread, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandlerPix(this))
        // These flags live in the companion object or in Const and outlive any one activity, so
        // each new instance clears them. Several tab handlers do nothing while their flag is true.
        mDismiss = false
        tab1 = false
        erasetab= false
        text_select = false
        save_select = false
        dripCommitted = false

        imgpost = findViewById(R.id.imgpost)
        dripView = findViewById(R.id.dripView)
        frameFront = findViewById(R.id.frameFront)
        frameBack = findViewById(R.id.frameBack)
        frameMain = findViewById(R.id.frameMain)
        mDripok = findViewById(R.id.drip_applay)
        mDripback = findViewById(R.id.drip_back)

        // dripView and frameFront get separate gesture listeners, so the overlay and the cut-out
        // can be moved and zoomed independently.
        dripView.setOnTouchListenerCustom(MultiTouchListener())
        frameFront.setOnTouchListener(ZoomMultiTouchListener())
        // Both ad loads start right away: native ads fill the sticker grid, and the interstitial
        // gates later actions.
        loadNativeAd()
        loadInterstitialAd()

        // ll_styles is the view that holds the color selector
        ll_styles = findViewById(R.id.styles)

        // mViews is static, so a fresh list per instance keeps sticker views of an earlier editor
        // out of it.
        mViews = ArrayList()
        mViews!!.clear()
        // Every sticker and text view is added to frameFront's parent, so it stacks alongside the
        // image layers rather than inside frameFront.
        vg = frameFront.parent as ViewGroup

        // A second initBMP attempt, one second later and after layout. It runs only if isFirstTime
        // is still true, while the frameFront.post further down calls initBMP without that check.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                frameFront.post(object : Runnable {
                    override fun run() {
                        if (isFirstTime) {
                            isFirstTime = false
                            initBMP()
                        }
                    }
                })
            }
        }, 1000)

        tabLayout = findViewById(R.id.tabs)

        // The tabs are added in a fixed order, and onBottomTabSelected branches on tab.position.
        // Positions 0 to 5 must therefore stay matched to the icons added in createTabIcons.
        createTabIcons()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onBottomTabSelected(tab)
            }

            // Reselecting a tab runs the same action, so tapping the current tab again reopens its
            // tool.
            override fun onTabReselected(tab: TabLayout.Tab) {
                onBottomTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        mBack = findViewById(R.id.iv_back)
        // The back icon counts toward the ad counter and always asks before leaving.
        mBack.setOnClickListener { v: View? ->
            ++Ad_Ctr
            showBackDialog()
        }
        mOk = findViewById(R.id.tv_applay)
        mOk.setOnClickListener { view: View? ->
            if (!save_select) {
                Log.d("Interstitial_Ad", "onClick: " + save_select)
                save_select = true
                // Edit frames and sticker controls are hidden first so they are not drawn into the
                // snapshot.
                hideBorders()
                // The drawing cache renders frameMain with all its layers and stickers.
                // mBitmap_SaveDevice is taken from it and stored in Const before the cache is
                // destroyed.
                frameMain.setDrawingCacheEnabled(true)
                frameMain.buildDrawingCache()
                val bitmap = frameMain.getDrawingCache()
                mBitmap_SaveDevice =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight())
                frameMain.destroyDrawingCache()
                frameMain.setDrawingCacheEnabled(false)
                // imgsave builds its own drawing cache again and writes the image to shared
                // storage.
                imgsave()
                ++Ad_Ctr
                // Ad gate: for example, Ad_Ctr at 4 becomes 5 on this tap, so a loaded ad is shown
                // and ShareActivity starts once the ad is dismissed or fails to show. With the
                // counter below 5, or with no ad loaded, ShareActivity starts at once.
                if ((mInterstitialAd != null) && (Ad_Ctr >= 5)) {
                    mInterstitialAd!!.show(this@DripEffectActivity)
                    mInterstitialAd!!.fullScreenContentCallback =
                        (object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d("newtagc", "The ad was dismissed.")
                                // Resetting to 0 means five more counted actions must happen
                                // before the next interstitial, and a new ad is requested right
                                // away.
                                Ad_Ctr = 0
                                loadInterstitialAd()
                                val sa = Intent(this@DripEffectActivity, ShareActivity::class.java)
                                startActivity(sa)
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // The screen goes on as after a dismissal.
                                Log.d("Interstitial_Ad", "The ad failed to show.")
                                onAdDismissedFullScreenContent()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAd = null
                                Log.d("Interstitial_Ad", "The ad was shown.")
                            }
                        })
                } else {
                    val sa = Intent(this@DripEffectActivity, ShareActivity::class.java)
                    startActivity(sa)
                }
            }
        }
        val ivHome: View = findViewById(R.id.ivShowHomeOption)
        ivHome.setOnClickListener { v: View? ->
            ++Ad_Ctr
            onBackPressed()
        }
        // Fills dripNames with drip_0 to drip_25, 26 names in all, before setUpBottomList hands
        // them to the adapter. The names become asset file names under drip/.
        for (i in 0..25) {
            dripNames.add("drip_$i")
        }
        horizontalSV = findViewById(R.id.horizontalSV)
        rvDripFilters = findViewById(R.id.rvDripFilters)
        rvDripFilters.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        setUpBottomList()
        showColorPicker()

        // post delays initBMP until frameFront is attached and laid out, so its size is known when
        // images are set.
        frameFront.post(object : Runnable {
            override fun run() {
                initBMP()
            }
        })
        // Builds the background strip from the drawables bg_1 to bg_42.
        setBGImages("bg_", 42)

        // Starting state: the tab bar is shown and the colour strip is hidden.
        tabLayout.setVisibility(View.VISIBLE)
        horizontalSV.setVisibility(View.GONE)

        // Drip OK commits the current pick. The index goes to Const.drip_position, and mOldDrip
        // keeps the bitmap so later cancels restore it; then the main OK and back buttons come
        // back.
        mDripok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ++Ad_Ctr
                dripCommitted = true
                drip_position = id
                mOldDrip = currentOverLay
                mDripok.setVisibility(View.GONE)
                mDripback.setVisibility(View.GONE)
                mOk.setVisibility(View.VISIBLE)
                mBack.setVisibility(View.VISIBLE)
                rvDripFilters.setVisibility(View.GONE)
            }
        })

        // Drip cancel throws away an uncommitted pick. Before any commit it reverts to item 1 of
        // the drip list, and after one it reverts to mOldDrip.
        mDripback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ++Ad_Ctr
                tab1 = false
                mDripok.setVisibility(View.GONE)
                mDripback.setVisibility(View.GONE)
                mOk.setVisibility(View.VISIBLE)
                mBack.setVisibility(View.VISIBLE)
                if (!dripCommitted) {
                    mOldDrip =
                        Utils.getBitmapFromAsset(this@DripEffectActivity, "drip/" + dripItemAdapter.getItemList()[1] + ".png")
                    currentOverLay = mOldDrip
                } else {
                    currentOverLay = mOldDrip
                }
                dripView.setImageBitmap(currentOverLay)
                rvDripFilters.setVisibility(View.GONE)
            }
        })
    }


    /**
     * Resolves drawable ids named bgimg followed by 1 to bgimgCount, in order, so index i of the
     * list holds bgimg(i+1); for example index 0 holds bg_1. getIdentifier gives 0 for a missing
     * name. The method also installs the list on rcbackground and returns it.
     */
    fun setBGImages(
        bgimg: String,
        bgimgCount: Int
    ): ArrayList<*> {
        val mBgImages = ArrayList<Int>()
        for (i in 1..bgimgCount) {
            val theme_test: Int =
                this@DripEffectActivity.getResources().getIdentifier(bgimg + i, "drawable", this@DripEffectActivity.getPackageName())
            mBgImages.add(theme_test)
        }

        rcbackground = findViewById(R.id.rcbackground)
        rcbackground.setLayoutManager(
            LinearLayoutManager(this@DripEffectActivity, RecyclerView.HORIZONTAL, false)
        )
        rcbackground.setAdapter(DripBackgroundAdapter(this@DripEffectActivity, mBgImages))
        return mBgImages
    }

    /**
     * Does nothing until setFaceBitmap has supplied a bitmap. selectedBit is the photo passed
     * through ImageUtils.getBitmapResize with bounds 1024 by 1024. bWhite is drip/white.png scaled
     * to exactly selectedBit's width and height. frameBack then shows the resized photo, dripView
     * starts with drip_1, and cutmaskNew builds the cut-out.
     */
    private fun initBMP() {
        if (faceBitmap != null) {
            selectedBit = ImageUtils.getBitmapResize(this, faceBitmap!!, 1024, 1024)
            bWhite = Bitmap.createScaledBitmap(
                Utils.getBitmapFromAsset(this, "drip/white.png"),
                selectedBit!!.getWidth(),
                selectedBit!!.getHeight(),
                true
            )
            Glide.with(this@DripEffectActivity).load(R.drawable.drip_1).into(dripView)
            frameBack.setImageBitmap(selectedBit)
            cutmaskNew()
        }
    }

    /**
     * Branches on tab position as fixed by createTabIcons: 0 drip, 1 erase, 2 background, 3
     * stickers, 4 frame colour and 5 text. hideBorders runs first so no sticker stays in edit mode
     * while a tool opens.
     */
    private fun onBottomTabSelected(tab: TabLayout.Tab) {
        hideBorders()
        if (tab.position == 0) {
            ++Ad_Ctr
            // The name list and the adapter are rebuilt on every visit, so the picker always
            // offers drip_0 to drip_25.
            dripNames.clear()
            for (i in 0..25) {
                dripNames.add("drip_$i")
            }
            // While the picker is open, drip OK and cancel take the place of the main OK and back
            // buttons. The swap is undone on commit, on cancel or on back press.
            mDripok.setVisibility(View.VISIBLE)
            mDripback.setVisibility(View.VISIBLE)
            mOk.setVisibility(View.GONE)
            mBack.setVisibility(View.GONE)
            rvDripFilters.setVisibility(View.VISIBLE)
            rvDripFilters.setLayoutManager(
                LinearLayoutManager(
                    this@DripEffectActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
            )
            setUpBottomList()
        } else if (tab.position == 1) {
            // erasetab blocks repeat launches until onActivityResult or onCreate clears it.
            if (!erasetab) {
                erasetab = true
                ++Ad_Ctr
                if ((mInterstitialAd != null) && (Ad_Ctr >= 5)) {
                    mInterstitialAd!!.show(this@DripEffectActivity)
                    mInterstitialAd!!.fullScreenContentCallback =
                        (object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d("newtagc", "The ad was dismissed.")
                                Ad_Ctr = 0
                                loadInterstitialAd()
                                // The cut-out is passed through a static field on
                                // StickerEraseActivity. KEY_OPEN_FROM marks the drip screen as the
                                // caller, and 1024 is the request code matched in
                                // onActivityResult.
                                StickerEraseActivity.cutOut = cutBit
                                val intent =
                                    Intent(this@DripEffectActivity, StickerEraseActivity::class.java)
                                intent.putExtra(KEY_OPEN_FROM, VALUE_OPEN_FROM_DRIP)
                                startActivityForResult(intent, 1024)
                                dripView.setImageBitmap(currentOverLay)
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show; the screen goes
                                // on as after a dismissal.
                                Log.d("Interstitial_Ad", "The ad failed to show.")
                                onAdDismissedFullScreenContent()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null
                                Log.d("Interstitial_Ad", "The ad was shown.")
                            }
                        })
                } else {
                    StickerEraseActivity.cutOut = cutBit
                    val intent = Intent(this@DripEffectActivity, StickerEraseActivity::class.java)
                    intent.putExtra(KEY_OPEN_FROM, VALUE_OPEN_FROM_DRIP)
                    startActivityForResult(intent, 1024)
                    dripView.setImageBitmap(currentOverLay)
                }
            }
        } else if (tab.position == 3) {
            // sticker_select keeps a second sticker dialog from opening. It is cleared by the
            // dialog's back icon, the back key, a sticker pick and onBackPressed.
            if (!sticker_select) {
                sticker_select = true
                // Builds one StickerItem per drawable in stickerDrawables. stickerLabels is
                // read with the same index, so both arrays must keep the same length, currently 30
                // each.
                stickerItems.clear()
                for (i in stickerDrawables.indices) {
                    val stickerName = stickerLabels[i]
                    val stickerRes = stickerDrawables[i]
                    Log.d("contdada $i", "k:asasas $stickerRes")
                    stickerItems.add(StickerItem(i, stickerName, stickerRes, stickerRes))
                }

                // mDismiss is cleared so the first pick in the new dialog is accepted.
                mDismiss = false
                ++Ad_Ctr
                if ((mInterstitialAd != null) && (Ad_Ctr >= 5)) {
                    mInterstitialAd!!.show(this@DripEffectActivity)
                    mInterstitialAd!!.fullScreenContentCallback =
                        (object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d("newtagc", "The ad was dismissed.")
                                Ad_Ctr = 0
                                loadInterstitialAd()
                                showStickerDialog(stickerItems)
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show; the screen goes
                                // on as after a dismissal.
                                Log.d("Interstitial_Ad", "The ad failed to show.")
                                onAdDismissedFullScreenContent()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null
                                Log.d("Interstitial_Ad", "The ad was shown.")
                            }
                        })
                } else {
                    showStickerDialog(stickerItems)
                }
            }
        } else if (tab.position == 4) {
            // Frame colour: shows drip_layout and slides horizontalSV up while the tab bar slides
            // down and ends GONE; onBackPressed reverses this.
            ++Ad_Ctr
            mOk.setVisibility(View.GONE)
            mBack.setVisibility(View.GONE)
            findViewById<View>(R.id.drip_layout).setVisibility(View.VISIBLE)
            viewSlideUpDown(horizontalSV, tabLayout)
        } else if (tab.position == 2) {
            // Background: the same slide, with rcbackground in place of the colour strip.
            ++Ad_Ctr
            mOk.setVisibility(View.GONE)
            mBack.setVisibility(View.GONE)
            findViewById<View>(R.id.drip_layout).setVisibility(View.VISIBLE)
            viewSlideUpDown(rcbackground, tabLayout)
        } else if (tab.position == 5) {
            if (!text_select) {
                // text_select is set here and only onCreate clears it, so the text dialog opens
                // from this tab once per instance.
                text_select = true

                ++Ad_Ctr
                if ((mInterstitialAd != null) && (Ad_Ctr >= 5)) {
                    mInterstitialAd!!.show(this@DripEffectActivity)
                    mInterstitialAd!!.fullScreenContentCallback =
                        (object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d("Interstitial_Ad", "The ad was dismissed.")
                                Ad_Ctr = 0
                                loadInterstitialAd()
                                showTextStickerDialog()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show; the screen goes
                                // on as after a dismissal.
                                Log.d("Interstitial_Ad", "The ad failed to show.")
                                onAdDismissedFullScreenContent()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null
                                Log.d("Interstitial_Ad", "The ad was shown.")
                            }
                        })
                } else {
                    showTextStickerDialog()
                }
            }
        }
    }

    /**
     * Any return from the eraser, done or back, clears erasetab so the tab works again. Only
     * request 1024 with RESULT_OK that left a bitmap in eraserResultBmp is applied: the erased
     * bitmap replaces cutBit in frameFront. currentOverLay is re-read for the adapter's selectedPos
     * unless the first list item is the string none.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        erasetab = false
        if (resultCode == RESULT_OK && requestCode == 1024 && eraserResultBmp != null) {
            cutBit = eraserResultBmp
            frameFront.setImageBitmap(cutBit)
            isReady = true
            val bitmapFromAsset =
                Utils.getBitmapFromAsset(this, "drip/" + dripItemAdapter.getItemList()
                        .get(dripItemAdapter.selectedPos) + ".png")
            if ("none" != dripItemAdapter.getItemList().get(0)) {
                currentOverLay = bitmapFromAsset
            }
        }
    }

    /**
     * Shows openLayout with slide_up and plays slide_down on hideLayout. hideLayout is set GONE
     * only when its animation ends, so it stays visible while sliding out.
     */
    fun viewSlideUpDown(openLayout: View, hideLayout: View) {
        openLayout.setVisibility(View.VISIBLE)
        var animation: Animation?
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up)
        openLayout.startAnimation(animation)
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down)
        hideLayout.startAnimation(animation)
        animation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                hideLayout.setVisibility(View.GONE)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * Adds six tabs that share the custom_neon_start layout and differ only in icon. Their order
     * fixes the positions read by onBottomTabSelected.
     */
    private fun createTabIcons() {
        val tabOne = LayoutInflater.from(this).inflate(R.layout.custom_neon_start, null)
        val imageView1: ImageView = tabOne.findViewById<View>(R.id.image) as ImageView
        imageView1.setImageResource(R.drawable.ic_drip)
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabOne))

        val tabTwo = LayoutInflater.from(this).inflate(R.layout.custom_neon_start, null)
        val imageView2: ImageView = tabTwo.findViewById<View>(R.id.image) as ImageView
        imageView2.setImageResource(R.drawable.ic_erase)
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabTwo))

        val tabThree = LayoutInflater.from(this).inflate(R.layout.custom_neon_start, null)
        val imageView3: ImageView = tabThree.findViewById<View>(R.id.image) as ImageView
        imageView3.setImageResource(R.drawable.icbgn)
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabThree))

        val tabFour = LayoutInflater.from(this).inflate(R.layout.custom_neon_start, null)
        val imageView4: ImageView = tabFour.findViewById<View>(R.id.image) as ImageView
        imageView4.setImageResource(R.drawable.ic_stickers)
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabFour))

        val tabFive = LayoutInflater.from(this).inflate(R.layout.custom_neon_start, null)
        val imageView5: ImageView = tabFive.findViewById<View>(R.id.image) as ImageView
        imageView5.setImageResource(R.drawable.ic_framecolour)
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabFive))

        val tabSix = LayoutInflater.from(this).inflate(R.layout.custom_neon_start, null)
        val imageView6: ImageView = tabSix.findViewById<View>(R.id.image) as ImageView
        imageView6.setImageResource(R.drawable.ictextn)
        tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(tabSix))
    }

    /**
     * Shows the progress bar and advances it on a timer that runs independently of the task. It
     * then runs MLCropAsyncTask, whose callback builds cutBit and shows it in frameFront.
     */
    fun cutmaskNew() {
        val progressBar: ProgressBar = findViewById(R.id.crop_progress_bar)
        progressBar.setVisibility(View.VISIBLE)
        // Ticks about once a second for five seconds. Each tick sets progress to mCount * 5 while
        // the bar is at or below 90; for example, after three ticks it reads 15.
        val mCountDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(l: Long) {
                mCount++
                if (progressBar.getProgress() <= 90) {
                    progressBar.setProgress(mCount * 5)
                }
            }

            override fun onFinish() {
            }
        }
        mCountDownTimer.start()
        // The task also receives this activity and progressBar, and reports through
        // onTaskCompleted with the original and mask images.
        val cutMaskTask = MLCropAsyncTask(object : MLOnCropTaskCompleted {
            override fun onTaskCompleted(
                originalImage: Bitmap,
                maskImage: Bitmap?,
                cutWidth: Int,
                cutHeight: Int
            ) {
                // Reads selectedBit into an array of width * height ints; a 600 by 800 bitmap, for
                // example, gives 480000 entries.
                val height = selectedBit!!.getHeight()
                val width = selectedBit!!.getWidth()
                val totalPixels = width * selectedBit!!.getHeight()
                val cropPixel = IntArray(totalPixels)
                selectedBit!!.getPixels(
                    cropPixel,
                    0,
                    selectedBit!!.getWidth(),
                    0,
                    0,
                    selectedBit!!.getWidth(),
                    selectedBit!!.getHeight()
                )
                val maskPixel = IntArray(totalPixels)
                // mask is a new ARGB_8888 bitmap with selectedBit's size, filled from maskPixel
                // and combined with selectedBit by ImageUtils.getMask.
                val mask = Bitmap.createBitmap(
                    selectedBit!!.getWidth(),
                    selectedBit!!.getHeight(),
                    Bitmap.Config.ARGB_8888
                )
                mask.setPixels(
                    maskPixel,
                    0,
                    selectedBit!!.getWidth(),
                    0,
                    0,
                    selectedBit!!.getWidth(),
                    selectedBit!!.getHeight()
                )
                cutBit = ImageUtils.getMask(
                    this@DripEffectActivity,
                    selectedBit,
                    mask, width, height
                )
                // The getMask result only sets the target size. cutBit is then replaced by
                // originalImage scaled to that width and height without filtering.
                cutBit = Bitmap.createScaledBitmap(
                    originalImage,
                    cutBit!!.getWidth(),
                    cutBit!!.getHeight(),
                    false
                )
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so the view updates below always happen on the UI thread.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Palette's dominant swatch is null when it finds no swatch at all, for
                        // example in a fully transparent result. The user is then told no person
                        // was detected, but the image is still shown.
                        val swatch = Palette.from((cutBit)!!).generate()
                            .getDominantSwatch()
                        if (swatch == null) {
                            Toast.makeText(
                                this@DripEffectActivity,
                                getString(R.string.txt_not_detect_human),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        frameFront.setImageBitmap(cutBit)
                        Utils.getBitmapFromAsset(
                            this@DripEffectActivity,
                            "drip/" + dripItemAdapter.getItemList()[1] + ".png"
                        )
                    }
                })
            }
        }, this, progressBar)
        cutMaskTask.execute()
    }

    /**
     * Choice 0 clears the background and detaches its gesture listener. Any other choice loads
     * drawable bg_(choice+1) and makes it movable; choice 3, for example, loads bg_4, which is
     * index 3 of the list from setBGImages.
     */
    fun setBackground(slot: Int, choice: Int) {
        if (choice == 0) {
            imgpost.setOnTouchListenerCustom(null)
            imgpost.setImageResource(0)
        } else {
            imgpost.setOnTouchListenerCustom(MultiTouchListener())
            val theme_test =
                this.getResources().getIdentifier("bg_" + (choice + 1), "drawable", this.getPackageName())
            Glide.with(this).load(theme_test).into(imgpost)
        }
    }

    /**
     * Called by DripItemAdapter with the tapped index; 100 clears the overlay. Any other index
     * loads drip/<name>.png from assets; when the list holds dripNames, index 3 loads
     * drip/drip_3.png. The pick stays uncommitted until drip OK.
     */
    override fun onMenuListClick(view: View?, id: Int) {
        this.id = id
        if (id != 100) {
            bitmapFromAsset =
                Utils.getBitmapFromAsset(this, "drip/" + dripItemAdapter.getItemList()[id] + ".png")
            currentOverLay = bitmapFromAsset
            dripView.setImageBitmap(bitmapFromAsset)
        } else {
            currentOverLay = null
            dripView.setImageBitmap(null)
        }
    }

    /**
     * Creates a new adapter on each call, which reports taps to onMenuListClick through this
     * activity.
     */
    fun setUpBottomList() {
        dripItemAdapter = DripItemAdapter(this)
        dripItemAdapter.setClickListener(this)
        rvDripFilters.setAdapter(dripItemAdapter)
        dripItemAdapter.addData(dripNames)
    }


    /**
     * Straight-line distance between the first two touch pointers; offsets of 3 and 4, for
     * example, give 5. The event needs at least two pointers.
     */
    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }


    /** Backpress popup dailog................  */
    private fun showBackDialog() {
        // Three-button dialog: button saves and shares, button1 sets Const.cropselect to 3 and
        // finishes, and button2 only closes the dialog.
        val exitbackpressdailog = Dialog(this)
        exitbackpressdailog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitbackpressdailog.setContentView(R.layout.exit)
        val tv = exitbackpressdailog.findViewById<TextView>(R.id.textView)
        tv.text = "Do you want to save these changes ?"
        tv.gravity = Gravity.CENTER
        exitbackpressdailog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        exitbackpressdailog.setCancelable(true)
        val saveButton = exitbackpressdailog.findViewById<Button>(R.id.button)
        val exitButton = exitbackpressdailog.findViewById<Button>(R.id.button1)
        val cancelButton = exitbackpressdailog.findViewById<Button>(R.id.button2)

        saveButton.setOnClickListener(object : View.OnClickListener {
            // Same capture as the OK button, but without the save_select check or the ad gate;
            // ShareActivity starts directly after saving.
            override fun onClick(view: View?) {
                exitbackpressdailog.cancel()
                if (mCurrentView != null) {
                    mCurrentView!!.setInEdit(false)
                }
                hideBorders()
                frameMain.setDrawingCacheEnabled(true)
                frameMain.buildDrawingCache()
                val bitmap = frameMain.getDrawingCache()
                mBitmap_SaveDevice =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight())
                frameMain.destroyDrawingCache()
                frameMain.setDrawingCacheEnabled(false)
                imgsave()

                val sv = Intent(this@DripEffectActivity, ShareActivity::class.java)
                startActivity(sv)
            }
        })

        exitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                cropselect = 3
                finish()
                exitbackpressdailog.cancel()
            }
        })
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mDismiss = false
                exitbackpressdailog.cancel()
            }
        })
        exitbackpressdailog.show()
    }

    /** Color picker creation ,...........................  */
    private var lastSelectedColor: View? = null
    private var COLORS: IntArray? = null
    /**
     * Adds a default swatch tagged with the string -2, then one tinted circle for each entry of
     * R.array.color_option, tagged with its index; lsn_color maps the tag back to a colour. All
     * swatches share one 40dp layout with 2dp margins.
     */
    private fun showColorPicker() {
        val params = LinearLayout.LayoutParams(
            Utils.dpToPx(40),
            Utils.dpToPx(40)
        )
        params.setMargins(
            Utils.dpToPx(2),
            Utils.dpToPx(2),
            Utils.dpToPx(2),
            Utils.dpToPx(2)
        )
        COLORS = ColorUtils.obtainColorArray(resources, R.array.color_option)
        // default color
        var img1: ImageView = ImageView(this)
        img1.setLayoutParams(params)
        img1.setImageResource(R.drawable.color_default)
        img1.setTag("-2")
        ll_styles.addView(img1)
        img1.setOnClickListener(lsn_color)
        // color by resource
        var i = 0
        while (i < COLORS!!.size) {
            val bitmap = BitmapFactory.decodeResource(
                resources, R.drawable.circle
            )

            img1 = ImageView(this)
            img1.setLayoutParams(params)
            img1.setImageBitmap(bitmap)
            // SRC_ATOP tints only the circle's opaque pixels, so each swatch keeps the circle
            // shape.
            img1.setColorFilter(
                COLORS!![i], PorterDuff.Mode.SRC_ATOP
            )
            img1.setTag(i)
            ll_styles.addView(img1)
            img1.setOnClickListener(lsn_color)
            i++
        }
    }

    /**
     * Closes the open panel in a fixed order: colour strip first, then drip picker, then
     * background list, each sliding the tab bar back. The save or exit dialog appears only when no
     * panel is open. super.onBackPressed is never called, so leaving the screen always goes
     * through that dialog.
     */
    override fun onBackPressed() {
        sticker_select = false
        findViewById<View>(R.id.drip_layout).setVisibility(View.GONE)
        if (horizontalSV.visibility == View.VISIBLE) {
            mOk.setVisibility(View.VISIBLE)
            mBack.setVisibility(View.VISIBLE)
            mDripback.setVisibility(View.GONE)
            mDripok.setVisibility(View.GONE)
            viewSlideUpDown(tabLayout, horizontalSV)
        } else if (rvDripFilters.visibility == View.VISIBLE) {
            // Same revert as the drip cancel button, followed by sliding the tab bar back in.
            tab1 = false
            mDripok.setVisibility(View.GONE)
            mDripback.setVisibility(View.GONE)
            mOk.setVisibility(View.VISIBLE)
            mBack.setVisibility(View.VISIBLE)
            if (!dripCommitted) {
                mOldDrip =
                    Utils.getBitmapFromAsset(this@DripEffectActivity, "drip/" + dripItemAdapter.getItemList()[1] + ".png")
                currentOverLay = mOldDrip
            } else {
                currentOverLay = mOldDrip
            }
            dripView.setImageBitmap(currentOverLay)
            rvDripFilters.setVisibility(View.GONE)
            viewSlideUpDown(tabLayout, rvDripFilters)
        } else if (rcbackground.visibility == View.VISIBLE) {
            mOk.setVisibility(View.VISIBLE)
            mBack.setVisibility(View.VISIBLE)
            mDripback.setVisibility(View.GONE)
            mDripok.setVisibility(View.GONE)
            viewSlideUpDown(tabLayout, rcbackground)
        } else {
            showBackDialog()
        }
    }

    /** Text sticker dailog function .................................  */
    private fun showTextStickerDialog() {
        println("textview sticker")
        val newFragment: EditTextDialog? = EditTextDialog(this)
        newFragment!!.show()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val tv_sticker: StickerViewText3 = StickerTextView3(this@DripEffectActivity)
                tv_sticker.setControlsVisibility(false)
                tv_sticker.setOperationListener(object :
                    StickerViewText3.OperationListener {
                    override fun onDeleteClick() {
                    }

                    // Moves edit mode to the tapped text sticker. It needs the static
                    // mCurrentEditTextView to be set already, which setCurrentEdit ensures for
                    // every added text sticker.
                    override fun onEdit(mCurrentEditTextView: StickerViewText3) {
                        if (mCurrentView != null) {
                            mCurrentView!!.setInEdit(false)
                        }
                        DripEffectActivity.mCurrentEditTextView!!.setInEdit(false)
                        DripEffectActivity.mCurrentEditTextView!!.setControlsVisibility(false)
                        DripEffectActivity.mCurrentEditTextView = mCurrentEditTextView
                        DripEffectActivity.mCurrentEditTextView!!.setInEdit(true)
                        DripEffectActivity.mCurrentEditTextView!!.setControlsVisibility(true)
                    }

                    override fun onTop(mCurrentEditTextView: StickerViewText3) {}

                    // Tapping the sticker reopens the same dialog so its text can be changed.
                    override fun onClick(text: StickerViewText3) {
                        newFragment.show()
                    }
                })
                newFragment.setBubbleTextView(tv_sticker)
                newFragment.setCompleteCallBack(object :
                    EditTextDialog.CompleteCallBack {
                    override fun onComplete(view: View, content: String?) {
                        tv_sticker.setControlsVisibility(true)

                        // Empty text removes the sticker from its parent view.
                        if (EditTextDialog.getText() == "") {
                            (tv_sticker.getParent() as ViewGroup).removeView(
                                tv_sticker
                            )
                        }

                        val textContent = EditTextDialog.getText()
                        val color = EditTextDialog.getTextColor()
                        val fontName = EditTextDialog.getTextfont()
                        val shader = EditTextDialog.getTextShader()
                        val shader1 = EditTextDialog.getTextShader()
                        val scolor = EditTextDialog.getShadowColor()
                        val sx = EditTextDialog.getShadowDx()
                        val sy = EditTextDialog.getShadowDy()
                        val sr = EditTextDialog.getShadowRadius()


                        // The view handed back must be a StickerTextView3. Every style value comes
                        // from EditTextDialog's class-level getters rather than from the content
                        // argument.
                        val bubbleTextView = (view as StickerTextView3)
                        bubbleTextView.setText(textContent)
                        bubbleTextView.setColor(color)
                        bubbleTextView.setFontFace(fontName)
                        bubbleTextView.setShader(shader)
                        bubbleTextView.setShader(shader1)
                        bubbleTextView.setShadow(sr, sx, sy, scolor)
                    }
                })
                // Added to frameFront's parent and made the current edit, which takes edit mode
                // away from any image sticker and any earlier text sticker.
                vg.addView(tv_sticker)
                setCurrentEdit(tv_sticker)
            }
        }, 100)
    }


    /**
     * Only one sticker is in edit mode at a time. The current image sticker and the previous text
     * sticker lose their frames before the new text sticker gets edit mode and controls.
     */
    private fun setCurrentEdit(mCurrentEditTextView: StickerViewText3) {
        if (mCurrentView != null) {
            mCurrentView!!.setInEdit(false)
        }
        if (DripEffectActivity.mCurrentEditTextView != null) {
            DripEffectActivity.mCurrentEditTextView!!.setInEdit(false)
            DripEffectActivity.mCurrentEditTextView!!.setControlsVisibility(false)
        }
        DripEffectActivity.mCurrentEditTextView = mCurrentEditTextView
        mCurrentEditTextView.setInEdit(true)
        DripEffectActivity.mCurrentEditTextView!!.setControlsVisibility(true)
    }


    /**
     * Rebuilt from the two arrays below each time the sticker tab opens.
     */
    private var stickerItems = ArrayList<Any?>()
    /**
     * Set when a sticker is picked so further taps in the same dialog are ignored; cleared each
     * time the dialog opens.
     */
    private var mDismiss = false
    /**
     * Labels read with the same index as stickerDrawables. Both hold 30 entries, and the labels
     * repeat 1 to 10 three times.
     */
    private val stickerLabels = arrayOf<String>(
        "1", "2", "3", "4",
        "5", "6", "7", "8", "9", "10",
        "1", "2", "3", "4", "5", "6",
        "7", "8", "9", "10",
        "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "10"
    )

    /**
     * Drawable ids s1 to s30 offered in the sticker grid; their order sets each item's position.
     */
    private val stickerDrawables = intArrayOf(
        R.drawable.s1,
        R.drawable.s2,
        R.drawable.s3,
        R.drawable.s4,
        R.drawable.s5,
        R.drawable.s6,
        R.drawable.s7,
        R.drawable.s8,
        R.drawable.s9,
        R.drawable.s10,
        R.drawable.s11,
        R.drawable.s12,
        R.drawable.s13,
        R.drawable.s14,
        R.drawable.s15,
        R.drawable.s16,
        R.drawable.s17,
        R.drawable.s18,
        R.drawable.s19,
        R.drawable.s20,
        R.drawable.s21,
        R.drawable.s22,
        R.drawable.s23,
        R.drawable.s24,
        R.drawable.s25,
        R.drawable.s26,
        R.drawable.s27,
        R.drawable.s28,
        R.drawable.s29,
        R.drawable.s30,
    )

    private lateinit var mDialog: Dialog


    /** ofline gallery open:::::::::::::::::::......................  */
    private fun showStickerDialog(itemsStickers: List<Any?>) {
        mDialog = Dialog(this, R.style.dialog_style)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        enableEdgeToEdge()
        mDialog.setContentView(R.layout.recycle)

        ViewCompat.setOnApplyWindowInsetsListener(mDialog.findViewById(R.id.root_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        // The dialog window fills the screen in both directions.
        mDialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setCancelable(true)
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show()
        mDismiss = false
        val imgBack = mDialog.findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ++Ad_Ctr
                sticker_select = false
                mDialog.cancel()
            }
        })
        // Returns true for every key, so the dialog consumes all key events; the back key also
        // clears sticker_select and dismisses it.
        mDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sticker_select = false
                    mDialog.dismiss()
                }
                return true
            }
        })
        stickerRecycler = mDialog.findViewById(R.id.recycler_view)
        stickerRecycler.setVisibility(View.VISIBLE)

        stickerRecycler.setLayoutManager(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        )
        stickerRecycler.setHasFixedSize(true)
        // The adapter gets the shared native ad list, which loadNativeAd fills in the
        // background.
        stadapter = NeonStickerAdapter(this@DripEffectActivity, itemsStickers, nativeAds)
        stickerRecycler.setAdapter(stadapter)
        stadapter.setOnItemClickListener(
            object : NeonStickerAdapter.OnRecyclerViewItemClickListener {
                override fun onItemClick(v: View?, stickercatid: Int, position: Int) {
                    if (!mDismiss) {
                        mDismiss = true
                        // The picked id is stored in Const first, and the post-ad callback reads
                        // it back from there.
                        Const.stickercatid = stickercatid
                        sticker_select = false

                        ++Ad_Ctr
                        if ((mInterstitialAd != null) && (Ad_Ctr >= 5)) {
                            mInterstitialAd!!.show(this@DripEffectActivity)
                            mInterstitialAd!!.fullScreenContentCallback =
                                (object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        Ad_Ctr = 0
                                        Log.d("newtagc", "The ad was dismissed.")
                                        loadInterstitialAd()
                                        addImageSticker(Const.stickercatid)
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                        // Called when fullscreen content failed to show; the
                                        // screen goes on as after a dismissal.
                                        Log.d("Interstitial_Ad", "The ad failed to show.")
                                        onAdDismissedFullScreenContent()
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null
                                        Log.d("Interstitial_Ad", "The ad was shown.")
                                    }
                                })
                        } else {
                            addImageSticker(Const.stickercatid)
                        }
                    }
                }
            })
        mDialog.show()
    }


    /**
     * Creates an image sticker from drawable Stickerid, sized to frameFront, adds it to vg and
     * mViews, makes it the current edit and closes the sticker dialog. StickerViewNeon.islock is
     * false while any sticker exists.
     */
    private fun addImageSticker(Stickerid: Int) {
        val iv_sticker: StickerViewNeon = StickerViewNeon(this@DripEffectActivity)

        iv_sticker.setOnTouchListener(null)
        iv_sticker.setImageResource(Stickerid)
        Log.d("mViews: " + mViews, "mViews: " + mViews)
        iv_sticker.setOperationListener(object :
            StickerViewNeon.OperationListener {
            // Deleting removes the view from vg and from mViews; when the last one goes, islock is
            // set back to true.
            override fun onDeleteClick() {
                mViews!!.remove(iv_sticker)
                (frameFront.getParent() as ViewGroup).removeView(iv_sticker)
                if (mViews!!.size == 0) {
                    StickerViewNeon.islock = true
                }
            }

            // Needs mCurrentView to be set, which holds once any sticker has gone through
            // setCurrentEdit.
            override fun onEdit(imageView: StickerViewNeon) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView!!.setInEdit(false)
                    mCurrentEditTextView!!.setControlsVisibility(false)
                }
                mCurrentView!!.setInEdit(false)
                mCurrentView = imageView
                mCurrentView!!.setInEdit(true)
            }

            // Moves the sticker to the end of mViews unless it is already last; only the list
            // order changes here.
            override fun onTop(imageView: StickerViewNeon) {
                val position = mViews!!.indexOf(imageView)
                if (position == mViews!!.size - 1) {
                    return
                }
                val neonView: StickerViewNeon = mViews!!.removeAt(position) as StickerViewNeon
                mViews!!.add(mViews!!.size, neonView)
            }
        })
        // The sticker takes frameFront's full width and height, which are 0 if frameFront has not
        // been laid out yet.
        val params = RelativeLayout.LayoutParams(
            frameFront.getWidth(),
            frameFront.getHeight()
        )
        vg.addView(iv_sticker, params)
        mViews!!.add(iv_sticker)
        // Const.exitvalue is set to 2 whenever a sticker is added.
        exitvalue = 2
        setCurrentEdit(iv_sticker)
        StickerViewNeon.islock = false
        mDialog.cancel()
    }

    /**
     * Image sticker version of the text overload: it clears edit mode on the previous image
     * sticker and on any text sticker, then selects the new one.
     */
    private fun setCurrentEdit(mCurrentView: StickerViewNeon) {
        if (this.mCurrentView != null) {
            this.mCurrentView!!.setInEdit(false)
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView!!.setInEdit(false)
            mCurrentEditTextView!!.setControlsVisibility(false)
        }

        this.mCurrentView = mCurrentView
        this.mCurrentView!!.setInEdit(true)
    }

    /**
     * Requests one native ad. Each ad that arrives is appended to the static nativeAds, which
     * this class never clears, so ads gather across instances.
     */
    private fun loadNativeAd() {
        val builder = AdLoader.Builder(this, getString(R.string.nativeid))
        nativeAdLoader = builder.forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                Log.d("MainActivity00", "add10000000: " + nativeAds.size)
                nativeAds.add(nativeAd)
                if (!nativeAdLoader.isLoading) {
                    Log.d("loaded", "loaded1111: " + nativeAds.size)
                }
            }
        }).withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("MainActivity", "add1error load another.")
                nativeAdLoader.isLoading
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        nativeAdLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Writes frameMain's drawing cache as a JPEG at quality 100. From API 29 it inserts a
     * MediaStore image row under a relative Pictures path and streams into it. Earlier versions
     * write IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg into AppUtility.photodir on external
     * storage. Only that older branch returns the file path; every other outcome ends at the log
     * line and null.
     */
    fun imgsave(): String? {
        frameMain.setDrawingCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            frameMain.setDrawingCacheEnabled(true)
            mBitmap = frameMain.getDrawingCache()
            val resolver: ContentResolver = getContentResolver()
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/SamplePhotoApp")
            // insert returns the content URI of the new row, or null if the provider refuses it.
            val uri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            try {
                val stream: OutputStream? = resolver.openOutputStream(uri!!)
                mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream!!)
                frameMain.setDrawingCacheEnabled(false)
                stream.flush()
                stream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            val absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            val dir = File(absolutePath, AppUtility.photodir)
            // mkdirs runs only when the folder is missing, and nothing is written if it cannot be
            // created.
            if (dir.exists() || dir.mkdirs()) {
                val imageFile = File(
                    dir.getPath() + File.separator + "IMG_" +
                            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
                )
                Log.e("PATH", imageFile.getAbsolutePath())
                frameMain.setDrawingCacheEnabled(true)
                mBitmap = frameMain.getDrawingCache()
                try {
                    val stream = FileOutputStream(imageFile)
                    mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    frameMain.setDrawingCacheEnabled(false)
                    stream.flush()
                    stream.close()
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }
                // Asks the media scanner to index the new file so gallery apps can see it; the
                // callback only logs.
                MediaScannerConnection.scanFile(this, arrayOf(imageFile.getAbsolutePath()), null,
                    object : MediaScannerConnection.OnScanCompletedListener {
                        override fun onScanCompleted(path: String?, uri: Uri?) {
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                    })
                return imageFile.getAbsolutePath()
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }

    /**
     * Clears the edit frames of the current image and text stickers so captures and newly opened
     * tools start without them.
     */
    private fun hideBorders() {
        if (mCurrentView != null) {
            mCurrentView!!.setInEdit(false)
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView!!.setInEdit(false)
            mCurrentEditTextView!!.setControlsVisibility(false)
        }
    }

    /**
     * Opaque white, which the default swatch restores.
     */
    private var currentColor = Color.WHITE
    /**
     * Drip asset names handed to DripItemAdapter, filled in onCreate and again on tab 0.
     */
    private val dripNames = ArrayList<String>()
    /**
     * Tags are either the string -2 or an Int index, and toString().toInt() reads both; tag 0, for
     * example, applies COLORS[0]. The colour fills frameMain's background and tints dripView, and
     * the selection ring moves from the last swatch to this one.
     */
    private val lsn_color = object : View.OnClickListener {
        override fun onClick(v: View) {
            val position = v.getTag().toString().toInt()
            if (position == -2) {
                currentColor = Color.WHITE
            } else {
                currentColor = COLORS!![position]
            }
            if (lastSelectedColor != null) {
                lastSelectedColor!!.setBackground(
                    ContextCompat.getDrawable(
                        this@DripEffectActivity,
                        R.drawable.select_circle_trans
                    )
                )
            }
            v.setBackground(ContextCompat.getDrawable(this@DripEffectActivity, R.drawable.select_circle))
            frameMain.setBackgroundColor(currentColor)
            // setColorFilter with a plain colour uses SRC_ATOP, so only the overlay's opaque
            // pixels take the colour.
            dripView.setColorFilter(currentColor)
            lastSelectedColor = v
        }
    }

    private var isReady = false
    /**
     * Requests an interstitial. On success it is stored in mInterstitialAd; on failure the field
     * is left null, so every gate falls through to its direct action.
     */
    private fun loadInterstitialAd() {
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,getString(R.string.interstial), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    Log.i(TAG, "onAdLoaded")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i(TAG, loadAdError.message)
                    mInterstitialAd = null
                }
            })
    }

    companion object {
        private const val TAG = "Interstitial_Ad"
        /**
         * Input photo, which must be set through setFaceBitmap before this screen is laid out;
         * initBMP does nothing while it is null.
         */
        private var faceBitmap: Bitmap? = null
        /**
         * Blocks relaunching the eraser until its result arrives or a new instance starts.
         */
        @JvmField
        var erasetab = false

        @JvmStatic
        fun setFaceBitmap(faceBitmap: Bitmap?) {
            DripEffectActivity.faceBitmap = faceBitmap
        }


        /**
         * Read in onActivityResult after request 1024; a null value leaves cutBit unchanged.
         */
        @JvmField
        var eraserResultBmp: Bitmap? = null
        /**
         * The text sticker in edit mode, shared with the text callbacks and both setCurrentEdit
         * overloads.
         */
        @JvmField
        var mCurrentEditTextView: StickerViewText3? = null
        /**
         * Image stickers in the order onTop keeps; replaced with a new list in onCreate.
         */
        @JvmField
        var mViews: ArrayList<View> = ArrayList<View>()
        /**
         * Native ads passed to NeonStickerAdapter; loadNativeAd appends to it.
         */
        @JvmField
        var nativeAds: MutableList<NativeAd> = ArrayList<NativeAd>()
    }
}
