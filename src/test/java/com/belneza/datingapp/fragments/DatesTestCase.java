package com.belneza.datingapp.fragments;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.datingapp.AppTestCase;
import com.belneza.datingapp.R;
import com.belneza.datingapp.network.RetrofitClient;

import org.junit.Before;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the date tests: swipes on the card stack, and requests and matches made through the
 * app's own calls.
 */
public abstract class DatesTestCase extends AppTestCase {
    /** Anna hires dates; Ben is one. */
    protected Store.User anna, ben;

    @Before
    public void twoUsers() {
        anna = newUser("Anna", "Hires");
        anna.userType = "HIRE";
        ben = newUser("Ben", "Dates");
    }

    /** Waits for a card on the stack and returns the name shown on the top one. */
    protected static String topCardName(View screen) {
        ViewGroup cards = screen.findViewById(R.id.swipeCardView);
        waitUntil(() -> cards.getChildCount() > 0);
        return text(cards.getChildAt(cards.getChildCount() - 1), R.id.tvName);
    }

    /** Drags the top card of the stack sideways by dx pixels and lets go; 0 is a tap. */
    protected static void swipe(ViewGroup cards, float dx) {
        View card = cards.getChildAt(cards.getChildCount() - 1);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The signed-in HIRE user asks the other for a date. */
    protected static void request(String token, Store.User other) throws IOException {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("accessToken", token);
        fields.put("userId", other.id);
        RetrofitClient.get().sendDateRequestApi(fields).execute();
    }

    /** The HIRE user asks the other, who accepts; returns the match's id. */
    protected String match(Store.User hirer, Store.User other) throws IOException {
        request(signInAs(hirer), other);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("accessToken", signInAs(other));
        fields.put("lat", "0");
        fields.put("long", "0");
        String matchId = RetrofitClient.get().lookingToBePlusOneApi(fields).execute().body().data.get(0)._id;
        fields.put("matchId", matchId);
        fields.put("userId", hirer.id);
        RetrofitClient.get().acceptDateRequestApi(fields).execute();
        return matchId;
    }
}
