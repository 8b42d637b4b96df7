/*
 * Shows CustomDialogListModel entries in an AlertDialog and acts on the tapped entry's name,
 * choosing the action by type. Each redirectTo method builds a URI from its argument and passes it
 * to start, which launches an activity. The one-argument constructor leaves title, type and list
 * unset, so it suits only the redirectTo calls; onCreateDialog needs the four-argument
 * constructor.
 */
package CustomDialogs;

import CustomAdapter.ArrayAdapterWithIcon;

import Helper.CustomToastMessage;

import Model.CustomDialogListModel;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.alvarix.android.R;

import java.util.ArrayList;

/**
 * A titled list of addresses, phone numbers, websites or emails; a tap on one acts on it. The
 * redirectTo methods start the matching app and are also used alone, without showing the list.
 */
public class AlertDialogWithList extends DialogFragment {

    /**
     * A card's page on WeCards is this address followed by the card id.
     */
    private static final String WECARDS_CARD_URL = System.getProperty("wecards.url", "https://www.portal.example/portal/api/") + "card/";
    /**
     * This activity both builds the dialog and launches every intent.
     */
    private Activity activity;
    private String title;
    /**
     * What the list holds: "1" addresses, "2" phone numbers, "3" websites, "4" emails.
     */
    private String type;
    /**
     * Entries are read by the tapped index, so this list must stay in the order the adapter shows.
     */
    private ArrayList<CustomDialogListModel> listModels;

    public AlertDialogWithList(Activity activity) {
        this.activity = activity;
    }

    public AlertDialogWithList(Activity activity, String title, String type, ArrayList<CustomDialogListModel> listModels) {
        this.activity = activity;
        this.title = title;
        this.type = type;
        this.listModels = listModels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(new ArrayAdapterWithIcon(activity, listModels), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry's name is the value acted on, such as a phone number or an
                        // address.
                        String value = listModels.get(which).getName();
                        // A type other than "1" to "4" does nothing, and the dialog still closes
                        // after the tap.
                        switch (type) {
                            case "1":
                                redirectToMap(value);
                                break;
                            case "2":
                                redirectToCall(value);
                                break;
                            case "3":
                                redirectToWebsite(value);
                                break;
                            case "4":
                                redirectToEmail(value);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.label_cancel, null)
                .create();
    }

    public void redirectToMap(String address) {
        // A geo URI at 0,0 with q asks a map app to search for the address. The encoding keeps
        // spaces from breaking the URI, so "12 Main St" becomes q=12%20Main%20St.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    public void redirectToCall(String phoneNumber) {
        // ACTION_DIAL only fills the number into the dialer. fromParts encodes the number, so "+"
        // and spaces survive.
        start(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    public void redirectToSMS(String phoneNumber) {
        start(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNumber, null)));
    }

    public void redirectToEmail(String email) {
        start(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }

    public void redirectToWebsite(String website) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(website.contains("://") ? website : "http://" + website)));
    }

    public void redirectToWeCards(String cardId) {
        // The card id follows the prefix as given, without encoding.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(WECARDS_CARD_URL + cardId)));
    }

    public void redirectToCooee(String phoneNumber) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("cooee://chat?phone=" + digits(phoneNumber))));
    }

    public void redirectToWhatsapp(String phoneNumber) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits(phoneNumber))));
    }

    public void redirectToTelegram(String phoneNumber) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?phone=" + digits(phoneNumber))));
    }

    public void redirectToViber(String phoneNumber) {
        // "%2B" is an encoded "+", so the digits reach the app as an international number again.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("viber://chat?number=%2B" + digits(phoneNumber))));
    }

    /**
     * link is a Messenger link, or a bare user name that is turned into one.
     */
    public void redirectToFBMessenger(String link) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(link.contains("://") ? link : "https://m.me/" + link)));
    }

    public void redirectToLine(String phoneNumber) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("line://ti/p/~" + digits(phoneNumber))));
    }

    public void redirectToSkype(String name) {
        // The name is placed between "skype:" and "?chat" without encoding.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + name + "?chat")));
    }

    public void redirectToWechat(String phoneNumber) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/chat?" + digits(phoneNumber))));
    }

    /**
     * "+63 917 100" gives "63917100".
     */
    private String digits(String phoneNumber) {
        // Every character that is not 0 to 9 is removed, "+" included, so a value with no digits
        // gives "".
        return phoneNumber.replaceAll("[^0-9]", "");
    }

    /**
     * When no installed app handles the intent, a red message says so instead of a crash.
     */
    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToastMessage.animRedTextMethod(activity, activity.getString(R.string.no_app_to_open));
        }
    }
}
