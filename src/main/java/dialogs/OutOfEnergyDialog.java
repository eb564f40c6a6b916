/*
 * Dialog shown when energy runs out; its owner sets the two listeners before showing it. The
 * refill button runs the refill listener and then dismisses. Every dismissal reaches onDismiss, so
 * a refill tells both listeners.
 */
package dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selmedex.bruhbutton.R;

/**
 * Tells the player the energy is gone and offers a refill. Closing it, by the refill or otherwise,
 * tells the dismiss listener.
 */
public class OutOfEnergyDialog extends DialogFragment {
    public interface RefillListener {
        void onEnergyRecharged();
    }

    public interface DismissListener {
        void resetOutOfEnergyShown();
    }

    private RefillListener refillListener;
    private DismissListener dismissListener;

    public void setRefillListener(RefillListener listener) {
        refillListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_out_of_energy, container, false);
        view.findViewById(R.id.refillButton).setOnClickListener(v -> {
            // Null-checked because the listeners are plain fields that a recreated dialog does not
            // get back.
            if (refillListener != null) refillListener.onEnergyRecharged();
            dismiss();
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, including a back press or a tap outside, so the owner can reset its
        // shown flag however the dialog went away.
        if (dismissListener != null) dismissListener.resetOutOfEnergyShown();
    }
}
