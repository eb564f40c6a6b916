/*
 * Shows a screen of two buttons, each of which opens a fixed web address in whatever app can view
 * it. Both buttons go through openUrl.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selmedex.bruhbutton.IdRes;
import com.selmedex.bruhbutton.LayoutRes;

public class LinksFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(LayoutRes.fragmentLinks, container, false);

        rootView.findViewById(IdRes.instagramButton).setOnClickListener(this::openInstagram);
        rootView.findViewById(IdRes.websiteButton).setOnClickListener(this::openWebsite);

        return rootView;
    }

    private void openInstagram(View view) {
        openUrl("https://www.instagram.com/example.account/");
    }

    private void openWebsite(View view) {
        openUrl("https://www.website.example");
    }

    /**
     * Builds an ACTION_VIEW intent whose data is the parsed address and starts it from this
     * fragment, so the system picks the app that shows it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
