/*
 * Drives a sound-button game. Each press of the main button plays the selected sound through a
 * SoundPool, spends energy and advances level progress, and all of it is saved in the "MyPrefs"
 * preferences. The sound list is rebuilt from ten built-in sounds plus recordings observed from
 * the database, and prev, next and shuffle move an index through it. A Countdown shares
 * remainingSeconds and timerText with this fragment and presses the button once when it finishes.
 * Banner and interstitial ads are loaded, and running out of energy opens a dialog whose refill
 * can show an ad.
 */
package app.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selmedex.bruhbutton.AudioRecorderDialog;
import com.selmedex.bruhbutton.DrawableRes;
import com.selmedex.bruhbutton.IdRes;
import com.selmedex.bruhbutton.LayoutRes;
import com.selmedex.bruhbutton.RateDialog;
import com.selmedex.bruhbutton.RecordingActivity;
import com.selmedex.bruhbutton.StringRes;
import com.selmedex.bruhbutton.StyleRes;
import com.selmedex.bruhbutton.db.AppDatabase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ads.AdManager;
import dialogs.OutOfEnergyDialog;
import levels.Level;
import entity.Recording;

public class MainFragment extends Fragment implements
        View.OnClickListener,
        AudioRecorderDialog.ActionListener,
        OutOfEnergyDialog.RefillListener,
        OutOfEnergyDialog.DismissListener,
        AdManager.Listener {

    /**
     * ID of the sample most recently passed to the pool's load call; playLoadedSound plays this ID
     * whenever any load completes.
     */
    private int soundId;
    private boolean shuffleLoaded = false;
    private int soundIndex = 0;
    private boolean shuffleOn = false;
    private final ArrayList<SoundItem> sounds = new ArrayList<>();
    /**
     * Number of recordings in the last database delivery, or -1 before the first one;
     * onSoundsLoaded compares against it to spot a newly added recording.
     */
    int lastListSize = -1;
    /**
     * Stream of the last played sound; 0 means nothing has played, which stopSound checks, since
     * SoundPool returns 0 only for a failed play.
     */
    int streamId = 0;
    private final Gson gson = new Gson();
    /**
     * Registered as a field initializer, because the activity result API requires registration
     * before the fragment is created.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher
            = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    this::onPermissionsResult);
    /**
     * Each press costs 5, and presses are refused once this is no longer above 0.
     */
    private int energy;
    private Level currentLevel;
    private ImageView recordButton;
    private TextView soundNameText;
    private ImageView prevButton;
    private ImageView shuffleButton;
    private ImageView nextButton;
    private ImageView pressButton;
    /**
     * Its max is the level's steps times 10 and each press adds 10, so a level of 8 steps takes 8
     * presses.
     */
    private SeekBar levelProgress;

    Context context;
    private SharedPreferences prefs;
    private SoundPool soundPool;
    CountDownTimer countdown;
    private Random random;
    private ProgressBar energyBar;
    private TextView levelText;
    private TextView bonusText;
    private boolean outOfEnergyShown;
    private ImageView timerButton;
    TextView timerText;
    public AdView bannerAd;
    public LinearLayout adContainer;
    private InterstitialAd interstitialAd;
    /**
     * Set by startTimer and lowered by one on each Countdown tick.
     */
    long remainingSeconds;
    AdManager adManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every persisted value in this class lives in this one preferences file.
        prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (!shuffleLoaded) {
            shuffleOn = prefs.getBoolean("shuffle_state", false);
            shuffleLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragmentMain, container, false);

        setHasOptionsMenu(true);
        adManager = new AdManager(getContext());
        adManager.setListener(this);
        setupAds(view);

        // setImageFromResource skips a null view, and shuffleButton stays null until onViewCreated
        // first assigns it.
        if (shuffleOn){
            setImageFromResource(getActivity(), DrawableRes.shuffleOn, shuffleButton);
        }
        else {
            setImageFromResource(getActivity(), DrawableRes.shuffleOff, shuffleButton);
        }
        return view;
    }

    /**
     * The banner is added to the container only once it has loaded, and only the first time, so a
     * failed load leaves the container empty.
     */
    private void setupAds(View view) {
        bannerAd = new AdView(requireActivity());
        bannerAd.setAdUnitId(getString(StringRes.bannerAdUnitId));
        bannerAd.setAdSize(createAdSize());

        // Devices that receive test ads
        List<String> testDeviceIds = Arrays.asList("CB47C605ADD168FC08268B469988614D",
                "67334E54B0B7008691AE2F297FBA9A3A",
                "7ECDFA3EBE6024E1E4C95438BE20717F");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        adContainer = view.findViewById(IdRes.adContainer);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A refresh loads the banner again while it is already in the container.
                if (bannerAd.getParent() == null) adContainer.addView(bannerAd);
            }
        });
    }

    private AdSize createAdSize() {
        // Width in dp is the pixel width divided by density; for example, 1080 px at density 2.75
        // gives 392 dp for the adaptive banner.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                requireContext(), adWidth);
    }

    private void loadCurrentLevel() {
        // The level is stored as Gson JSON; on first run, the entry at index 0 is saved so later
        // reads find it.
        String json = prefs.getString("current_level", null);
        if (json != null) {
            currentLevel = gson.fromJson(json, Level.class);
        } else {
            currentLevel = Level.LEVELS.get(0);
            prefs.edit().putString("current_level", gson.toJson(currentLevel)).apply();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the playing stream once the fragment is no longer visible.
        stopSound();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Energy is 100 until a value has been saved.
        energy = prefs.getInt("energy", 100);
        loadCurrentLevel();
        random = new Random();
        // Created before the buttons are wired, because every press loads its sound into this
        // pool.
        createSoundPool();
        // Deliveries only begin once the view lifecycle is started, which is after the views below
        // are looked up, so onSoundsLoaded can use soundNameText.
        AppDatabase.getInstance(requireContext().getApplicationContext()).getSoundDao().getAllSounds()
                .observe(getViewLifecycleOwner(), this::onSoundsLoaded);
        nextButton = view.findViewById(IdRes.nextButton);
        soundNameText = view.findViewById(IdRes.soundName);
        prevButton = view.findViewById(IdRes.prevButton);
        recordButton = view.findViewById(IdRes.recordButton);
        shuffleButton = view.findViewById(IdRes.shuffleButton);
        pressButton = view.findViewById(IdRes.pressButton);
        timerText = view.findViewById(IdRes.timerText);
        timerButton = view.findViewById(IdRes.timerButton);

        recordButton.setOnClickListener(this);
        soundNameText.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        // This listener on shuffleButton is replaced by toggleShuffle further down.
        shuffleButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pressButton.setOnClickListener(this);

        levelText = view.findViewById(IdRes.levelText);
        levelText.setText(getString(StringRes.levelLabel, currentLevel.getLevelNumber()));
        levelProgress = view.findViewById(IdRes.levelProgress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            levelProgress.setMin(0);
        }
        levelProgress.setMax(currentLevel.getSteps() * 10);
        // Saved progress uses the same units, 10 per press.
        levelProgress.setProgress(prefs.getInt("current_level_progress", 0));
        levelProgress.setOnTouchListener(MainFragment::consumeTouch);
        loadInterstitial();

        shuffleOn = prefs.getBoolean("shuffle_state", false);
        if (shuffleOn){
            setImageFromResource(getActivity(), DrawableRes.shuffleOn, shuffleButton);
        }
        else {
            setImageFromResource(getActivity(), DrawableRes.shuffleOff, shuffleButton);
        }
        shuffleButton.setOnClickListener(this::toggleShuffle);
        timerButton.setOnClickListener(this::onTimerButtonClick);
        energyBar = view.findViewById(IdRes.energyBar);
        // The max grows on each level-up and is saved, so it is restored here instead of starting
        // again at 100.
        energyBar.setMax(prefs.getInt("energy_max", 100));
        energyBar.setProgress(energy);
        bonusText =view.findViewById(IdRes.bonusText);
        // The bonus is 50% per level above the first, so level 3 shows +100%.
        String bonus = "+" + (currentLevel.getLevelNumber() - 1) * 50 + "%";
        bonusText.setText(bonus);
    }

    private void toggleShuffle(View v) {
        // Each branch flips the flag, swaps the icon and saves the new state under the key
        // onCreate and onViewCreated read.
        if (!shuffleOn) {
            setImageFromResource(getActivity(), DrawableRes.shuffleOn, shuffleButton);
            shuffleOn = true;
            prefs.edit().putBoolean("shuffle_state", true).apply();
            Toast toast = Toast.makeText(getActivity(), StringRes.shuffleOn, Toast.LENGTH_SHORT);
            // Placed at the top centre, offset 500 px downward.
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 500);
            toast.show();
        }
        else {
            shuffleOn = false;
            setImageFromResource(getActivity(), DrawableRes.shuffleOff, shuffleButton);
            prefs.edit().putBoolean("shuffle_state", false).apply();
            Toast toast = Toast.makeText(getActivity(), StringRes.shuffleOff, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 500);
            toast.show();
        }
    }

    private void onTimerButtonClick(View v) {
        // A null tag means no timer was started, and a tag with remainingSeconds at 0 means it ran
        // out; either opens the dialog, while any other click stops the running timer.
        if (timerButton.getTag() == null ){
            showTimerDialog();
        } else if (remainingSeconds == 0) {
            showTimerDialog();
        } else {
            stopTimer();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Every attached child passes through here, so dialogs restored by the fragment manager
        // get this listener as well as new ones.
        if (childFragment instanceof AudioRecorderDialog) {
            AudioRecorderDialog dialog = (AudioRecorderDialog) childFragment;
            dialog.setListener(this);
        }
    }


    public void loadSound(SoundItem soundItem) {
        try {
            // A resId of -1 marks a recording loaded from its file path, and others load from app
            // resources; only the recording branch stops the current sound first.
            if (soundItem.getResId() == -1) {
                stopSound();
                soundId = soundPool.load(soundItem.getFilePath(), 1);
            } else {
                soundId = soundPool.load(requireContext(), soundItem.getResId(), 1);
            }

            // Set after the load; playLoadedSound runs on completion and plays soundId, the latest
            // load.
            soundPool.setOnLoadCompleteListener(this::playLoadedSound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onSoundsLoaded(List<Recording> recordings) {
        // Rebuilt on every delivery: the ten built-in sounds first, then one item per recording in
        // the order the database returns them.
        sounds.clear();
        sounds.add(new SoundItem(StyleRes.bruh1, 0, "Bruh 1", ""));
        sounds.add(new SoundItem(StyleRes.bruh2, 1, "Bruh 2", ""));
        sounds.add(new SoundItem(StyleRes.bruh3, 2, "Bruh 3", ""));
        sounds.add(new SoundItem(StyleRes.bruh4, 3, "Bruh 4", ""));
        sounds.add(new SoundItem(StyleRes.bruh5, 4, "Bruh 5", ""));
        sounds.add(new SoundItem(StyleRes.bruh6, 5, "Bruh 6", ""));
        sounds.add(new SoundItem(StyleRes.bruh7, 6, "Bruh 7", ""));
        sounds.add(new SoundItem(StyleRes.bruh8, 7, "Bruh 8", ""));
        sounds.add(new SoundItem(StyleRes.bruh9, 8, "Bruh 9", ""));
        sounds.add(new SoundItem(StyleRes.bruh10, 9, "Bruh 10", ""));

        if (recordings != null) {
            for (int i = 0; i < recordings.size(); i++) {
                // The -1 resource marks the item as a file for loadSound.
                SoundItem soundItem = new SoundItem(-1, 9 + i, recordings.get(i).getName(), recordings.get(i).getPath());
                sounds.add(soundItem);
            }
        }
        // If recordings were removed and the index is now past the end, showNextSound wraps it to
        // 0.
        if (soundIndex >= sounds.size()) showNextSound();
        else soundNameText.setText(sounds.get(soundIndex).getName());

        // A new recording was added: select it
        if (lastListSize != -1 && recordings != null
                && lastListSize < recordings.size()) {
            soundIndex = sounds.size() - 1;
            soundNameText.setText(sounds.get(soundIndex).getName());
        }
        if (recordings != null) lastListSize = recordings.size();
    }

    private void ensurePermissions() {
        // The refresh needs both recording and storage write granted; otherwise all three
        // permissions are requested and onPermissionsResult calls back here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            AppDatabase.getInstance(getContext().getApplicationContext()).getSoundDao().refreshSounds();
        } else {
            permissionLauncher.launch(new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.pressButton) { 
            pressEnergyButton();
        } else if (id== IdRes.prevButton) { 
            stopSound();
            showPreviousSound();
        } else if (id== IdRes.nextButton) {
            stopSound();
            showNextSound();
        } else if (id== IdRes.recordButton) {
            // The recording screen starts at once, without waiting for the answer to any
            // permission request.
            stopSound();
            ensurePermissions();
            Intent intent = new Intent(requireContext(), RecordingActivity.class);
            startActivity(intent);
        }
    }

    private int nextIndex() {
        // Wraps past the end, so with 12 sounds index 11 goes to 0.
        if (++soundIndex >= sounds.size()) soundIndex = 0;
        return soundIndex;
    }

    private int randomIndex() {
        return random.nextInt(sounds.size());
    }

    private int previousIndex() {
        // From 0 it moves to the size and then decrements, landing on the last index.
        if (soundIndex == 0) soundIndex = sounds.size();
        return --soundIndex;
    }

    void pressEnergyButton() {
        if (energy > 0) {
            // Each press adds 10; reaching the max moves to the next level instead of saving the
            // progress.
            int currentProgress = levelProgress.getProgress();
            int newProgress = currentProgress + 10;
            if (newProgress >= levelProgress.getMax()) {
                if (advanceLevel()) {
                    levelProgress.setProgress(0);
                    // Max energy grows by half and is truncated, going 100, 150, 225, 337, and
                    // energy refills to the new max.
                    energyBar.setMax((int) (energyBar.getMax() * 1.5));
                    energy = energyBar.getMax();
                    energyBar.setProgress(energy);
                    String bonus = "+" + (currentLevel.getLevelNumber() - 1) * 50 +"%";
                    bonusText.setText(bonus);
                    levelText.setText(getString(StringRes.levelLabel, currentLevel.getLevelNumber()));
                    prefs.edit().putInt("current_level_progress", 0)
                            .putInt("energy_max", energyBar.getMax())
                            .putInt("energy", energy)
                            .apply();
                    Toast.makeText(requireActivity(), getString(StringRes.levelUp,
                            currentLevel.getLevelNumber()),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // At the last level the bar is left as it is, and this saved flag lets the
                    // message show only once.
                    boolean messageShown = prefs.getBoolean("last_level_message_shown", false);
                    if (!messageShown) {
                        Toast.makeText(requireActivity(),
                                getString(StringRes.lastLevelReached),
                                Toast.LENGTH_SHORT).show();
                        prefs.edit().putBoolean("last_level_message_shown", true).apply();
                    }
                }
            } else {
                levelProgress.setProgress(newProgress);
                prefs.edit().putInt("current_level_progress", newProgress).apply();
            }
            // The cost also applies after a level-up, so energy right after levelling is the new
            // max minus 5.
            energy -= 5;
            energyBar.setProgress(energy);
            prefs.edit().putInt("energy", energy).apply();
            // The sound at the current index plays and its name is shown, and only then does
            // shuffle pick the index for the next press.
            loadSound(sounds.get(soundIndex));
            soundNameText.setText(sounds.get(soundIndex).getName());
            if (shuffleOn) { soundIndex = randomIndex(); }

            if (shuffleOn) { soundIndex = randomIndex(); }

            // The rate dialog opens on every 50th press counted across sessions, as long as the
            // saved flag is true.
            boolean showRateDialog = prefs.getBoolean("key_show_rate_dialog", true);
            int buttonClickCount = prefs.getInt("key_button_click_count", 0);

            buttonClickCount++;

            if (showRateDialog && (buttonClickCount % 50 == 0)) {
                FragmentActivity activity = requireActivity();
                RateDialog rateDialog = new RateDialog(activity);
                rateDialog.show();
            }

            prefs.edit().putInt("key_button_click_count", buttonClickCount).apply();
        } else if (!outOfEnergyShown) {
            showOutOfEnergyDialog();
            outOfEnergyShown = true;
        }
    }

    private boolean advanceLevel() {
        // Indexing by the current number picks the following entry when numbers count from 1 at
        // index 0. For example, level 2 reads index 2, which is level 3; a number equal to the
        // list size returns false.
        if (currentLevel.getLevelNumber() < Level.LEVELS.size()) {
            currentLevel = Level.LEVELS.get(currentLevel.getLevelNumber());
            prefs.edit().putString("current_level", gson.toJson(currentLevel)).apply();
            // The new max is set here, before pressEnergyButton resets progress to 0.
            levelProgress.setMax(currentLevel.getSteps() * 10);
            return true;
        }
        return false;
    }

    void stopTimer(){
        timerText.setText("");
        // A null tag tells onTimerButtonClick that no timer is running.
        timerButton.setTag(null);
        timerButton.setImageResource(DrawableRes.timer);
        countdown.cancel();
    }

    private void refillEnergy() {
        energy = energyBar.getMax();
        energyBar.setProgress(energy);
        prefs.edit().putInt("energy", energy).apply();
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loaded when the view is created and again after each dismissal; a failed load leaves the
        // field null, so showInterstitial returns without showing anything.
        InterstitialAd.load(context, getString(StringRes.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }
        });
    }


    @Override
    public void showInterstitial() {
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitial();
            }

            @Override
            public void onAdClicked() {
                // Clicks are reported to the ad manager.
                adManager.recordAdClick();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared as soon as the ad shows, so the same ad cannot be shown twice; a new one
                // loads on dismissal.
                interstitialAd = null;
            }
        });

        interstitialAd.show(requireActivity());
    }

    private void showTimerDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        AlertDialog dialog = dialogBuilder.create();

        View dialogView = getLayoutInflater().inflate(LayoutRes.dialogTimer, null, false);
        dialog.setView(dialogView);
        // Not cancelable, so only the Cancel button or a valid Start closes it.
        dialog.setCancelable(false);


        // Hours run 0 to 4 and minutes and seconds 0 to 59; the defaults give a 10-second timer.
        NumberPicker numberPickerHours = dialogView.findViewById(IdRes.hoursPicker);
        numberPickerHours.setMinValue(0);
        numberPickerHours.setMaxValue(4);

        NumberPicker numberPickerMinutes = dialogView.findViewById(IdRes.minutesPicker);
        numberPickerMinutes.setMinValue(0);
        numberPickerMinutes.setMaxValue(59);
        numberPickerMinutes.setValue(0);

        NumberPicker numberPickerSeconds = dialogView.findViewById(IdRes.secondsPicker);
        numberPickerSeconds.setMinValue(0);
        numberPickerSeconds.setMaxValue(59);
        numberPickerSeconds.setValue(10);

        Button buttonCancel = dialogView.findViewById(IdRes.cancelButton);
        buttonCancel.setOnClickListener(v -> dismissDialog(dialog, v));

        Button buttonStart = dialogView.findViewById(IdRes.startButton);
        buttonStart.setOnClickListener(v -> startTimer(numberPickerHours, numberPickerMinutes,
                numberPickerSeconds, dialog, v));

        dialog.show();
    }

    final String formatTime(long seconds) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void stopSound() {
        if (streamId != 0) soundPool.stop(streamId);
    }

    @Override
    public void onAction(String action, boolean allowResume) {
        if (action.equals("ADS") && allowResume) {
            onAction("RECORDING", false);
        }
    }

    private void showNextSound() {
        soundIndex = nextIndex();
        soundNameText.setText(sounds.get(soundIndex).getName());
    }

    private void showPreviousSound() {
        // At index 0 this goes straight to the last item; otherwise previousIndex steps back by
        // one.
        if (soundIndex > 0) soundIndex = previousIndex();
        else soundIndex = sounds.size() - 1;
        soundNameText.setText(sounds.get(soundIndex).getName());
    }

    private void createSoundPool() {
        // The pool of a previous view of this fragment is released first.
        if (soundPool != null) soundPool.release();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // The pool plays at most 5 streams at once.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    @Override
    public void resetOutOfEnergyShown() {
        outOfEnergyShown = false;
    }

    @Override
    public void onEnergyRecharged() {
        refillEnergy();
        // Refills first, then asks the ad manager for an ad whenever the level number is above 0.
        if (currentLevel.getLevelNumber() > 0) adManager.showAd();
    }

    // Keeps the user from dragging the level bar.
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void playLoadedSound(SoundPool loadedPool, int sampleId, int status) {
        // Plays soundId at full volume on both channels with priority 1, no loop and normal rate.
        // The sampleId argument is not used, so the latest load is what plays.
        streamId = loadedPool.play(soundId, 1f, 1f, 1, 0, 1);
    }

    private void startTimer(NumberPicker numberPickerHours, NumberPicker numberPickerMinutes,
                            NumberPicker numberPickerSeconds, AlertDialog dialog,
                            View view) {
        timerButton.setImageResource(DrawableRes.timerRunning);
        // The tag marks the timer as started for onTimerButtonClick.
        timerButton.setTag("Started");

        // For example, 1 h, 2 min and 5 s gives 60 + 2 = 62 minutes, then 3720 + 5 = 3725 seconds,
        // then 3725000 ms.
        long hours = TimeUnit.HOURS.toMinutes(numberPickerHours.getValue());
        long totalMinutes = hours + numberPickerMinutes.getValue();
        long totalSeconds = TimeUnit.MINUTES.toSeconds(totalMinutes)
                + numberPickerSeconds.getValue();
        long millisecond = TimeUnit.SECONDS.toMillis(totalSeconds);

        remainingSeconds = totalSeconds;
        // A zero total keeps the dialog open and restores the idle icon; with remainingSeconds at
        // 0, the next timer click opens the dialog again.
        if (totalSeconds <= 0) {
            Toast.makeText(context, "Please enter valid seconds",
                    Toast.LENGTH_SHORT).show();
            timerButton.setImageResource(DrawableRes.timer);
            return;
        }

        // Ticks every second; Countdown shows remainingSeconds on each tick and then lowers it.
        this.countdown = new Countdown(this, millisecond, 1000).start();

        dialog.dismiss();
    }

    // Refreshes the sounds once every requested permission is granted.
    private void onPermissionsResult(Map<String, Boolean> result) {
        // An empty result leaves permissionGranted true.
        ArrayList<Boolean> list = new ArrayList<>(result.values());
        boolean permissionGranted = true;

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i)) {
                permissionGranted = false;
                break;
            }
        }

        // Checks again so the sound refresh runs now that the permissions are granted.
        if (permissionGranted) ensurePermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
        // Nulled after release so the released pool is not used again.
        soundPool = null;
        // A running timer would press the button of this destroyed fragment.
        if (countdown != null) countdown.cancel();
    }

    public static void setImageFromResource(Context context, int resId, ImageView imageView) {
        // Does nothing for a null context or view; the drawable uses the application's theme, and
        // any exception is only printed.
        if (context != null && imageView != null) {
            try {
                imageView.setImageDrawable(context.getResources().getDrawable(resId,
                        context.getApplicationContext().getTheme()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showOutOfEnergyDialog() {
        OutOfEnergyDialog dialog = new OutOfEnergyDialog();
        // Both listeners point back here, so the dialog's callbacks reach onEnergyRecharged and
        // resetOutOfEnergyShown.
        dialog.setRefillListener(this);
        dialog.setDismissListener(this);
        dialog.show(getChildFragmentManager(), "OutOfEnergyDialog");
    }
}
