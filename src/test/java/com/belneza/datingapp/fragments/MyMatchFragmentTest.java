/*
 * Checks the guest's view of a matched event. After a match is seeded, the My matches tab opens
 * the event detail, which shows the creator and the reward, starts the chat with the creator, and
 * opens the QR screen. The QR image the server stores for the match is read back and decoded with
 * ZXing to confirm it encodes the match's code.
 */
package com.belneza.datingapp.fragments;

import android.content.Intent;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.EventDetailActivity;
import com.belneza.datingapp.activities.HomeActivity;
import com.belneza.datingapp.activities.QrCodeActivity;
import com.belneza.datingapp.activities.UserChatActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import stubserver.EventEndpoints;

import static org.junit.Assert.assertEquals;

public class MyMatchFragmentTest extends EventTestCase {

    @Test
    public void theMatchedEventShowsItsCreatorTheChatAndTheQrCodeOfTheMatch() throws Exception {
        EventEndpoints.Event party = event(creator, "Party", 50, 30.27, -97.74);
        // match seeds a match between the creator and Gina for Party.
        EventEndpoints.Match match = match(creator, gina, party);
        signInAs(gina);
        HomeActivity host = openTab(2);
        row(list(host, R.id.rvRecycler, 1), 0, "Party").findViewById(R.id.rlRelative).performClick();

        EventDetailActivity detail = next(host, EventDetailActivity.class);
        assertEquals("Matched", text(screen(detail), R.id.tbTitle));
        assertEquals("Cara Creator", text(screen(detail), R.id.tvUserName));
        assertEquals("Earn $50", text(screen(detail), R.id.tvEarn));
        click(screen(detail), R.id.tbChat);
        Intent chat = started(detail, UserChatActivity.class);
        assertEquals(creator.id, chat.getStringExtra("senderId"));
        assertEquals("Cara Creator", chat.getStringExtra("senderName"));
        assertEquals(party.id, chat.getStringExtra("eventId"));

        click(screen(detail), R.id.tvQrCode);
        Intent qrCode = started(detail, QrCodeActivity.class);
        // The image bytes come from the stub server at the URL passed to the QR screen.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(server.fileAt(qrCode.getStringExtra("qr_code_url"))));
        // getRGB with a scan size equal to the width packs the rows one after another into a
        // width-by-height array, the layout RGBLuminanceSource reads.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
        assertEquals(match.code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());
        // Last, the QR screen is started with that intent to check that it opens.
        start(Robolectric.buildActivity(QrCodeActivity.class, qrCode));
    }
}
