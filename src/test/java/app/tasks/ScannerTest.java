/*
 * Checks the scanner-facing kinds of DispatchRunnable (23 to 30, plus -1), a barcode detector
 * reached through Binder calls to BarcodeService, and Parcel round trips of the parse package's
 * Parcelable types. Sink and the reused CardReplyTest.Reply record what each dispatch answered,
 * and the tests compare those records. The detector test renders a ZXing QR code into a luminance
 * frame and expects the same text to come back. The readBack helpers write a sentinel after each
 * object, so every round trip also proves the creator read exactly its own bytes.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.camera.CameraController;
import app.recharge.parse.BarcodeDetectorProxy;
import app.recharge.parse.BarcodeOptions;
import app.recharge.parse.BarcodeResult;
import app.recharge.parse.KeyValueParcel;
import app.recharge.parse.LabeledCountParcel;
import app.recharge.parse.ParcelableValue;
import app.recharge.parse.TitlePairParcel;
import app.recharge.parse.TypedArrayProxy;
import android.os.Parcel;
import android.os.Parcelable;
import cameradata.CameraInfo;
import channel.ResultSink;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import detector.BarcodeService;
import holders.ChannelHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parcelutil.ParcelUtils;
import scanner.AlreadyStartedException;
import scanner.CameraException;
import scanner.NoCameraException;
import wrapper.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Records each success value and each error as "code: message" in call order; error details
     * are dropped.
     */
    static class Sink implements ResultSink {
        final List<Object> calls = new ArrayList<>();

        public void success(Object result) {
            this.calls.add(result);
        }

        public void error(String code, String message, Object details) {
            this.calls.add(code + ": " + message);
        }
    }

    /**
     * Runs the dispatch at once and returns the sink's list, so a call's result can be asserted
     * inline.
     */
    static List<Object> run(int kind, Object target, Object payload, Sink sink) {
        new DispatchRunnable(kind, target, payload).run();
        return sink.calls;
    }

    @Test
    public void channelRepliesGoToTheHeldChannelOnly() {
        CardReplyTest.Reply reply = new CardReplyTest.Reply();
        new DispatchRunnable(23, new ChannelHolder(reply), "code").run();
        new DispatchRunnable(24, new ChannelHolder(reply), "no camera").run();
        // When the holder's channel is null, kinds 23 and 24 must do nothing and not throw; reply
        // still holds the answers from the first two calls.
        new DispatchRunnable(23, new ChannelHolder(null), "code").run();
        new DispatchRunnable(24, new ChannelHolder(null), "lost").run();

        assertEquals("code", reply.result);
        assertEquals("MOBILE_SCANNER_BARCODE_ERROR", reply.code);
        assertEquals("no camera", reply.message);
    }

    @Test
    public void pendingResultGetsOneAnswerAndIsCleared() {
        Sink sink = new Sink();
        CameraController controller = new CameraController();
        controller.pendingResult = sink;
        // Kind 25 answers the pending result with an error and clears it.
        run(25, controller, "blurred", sink);
        assertNull(controller.pendingResult);
        // No result is pending here, so List.of("a") is expected to be dropped; only "b" reaches
        // the sink after the result is set again.
        run(26, controller, List.of("a"), sink);
        controller.pendingResult = sink;
        run(26, controller, List.of("b"), sink);

        assertNull(controller.pendingResult);
        assertEquals(List.of("MOBILE_SCANNER_BARCODE_ERROR: blurred", Map.of("name", "barcode", "data", List.of("b"))), sink.calls);
    }

    @Test
    public void startReplyDescribesTheCamera() {
        Sink sink = new Sink();

        // The payload's dimensions come back as width and height doubles, next to the long texture
        // id, the torch state and the camera count.
        assertEquals(List.of(Map.of("textureId", 9L, "size", Map.of("width", 640.0, "height", 480.0), "currentTorchState", 1, "numberOfCameras", 2)),
                run(27, sink, new CameraInfo(9, 640, 480, 1, 2), sink));
    }

    @Test
    public void exceptionsGiveTheirCodes() {
        Sink sink = new Sink();
        // For kinds 28 to 30 the exception is the target and the sink the payload. Kind -1 with
        // any other exception gives the generic error.
        run(28, new AlreadyStartedException(), sink, sink);
        run(29, new CameraException(), sink, sink);
        run(30, new NoCameraException(), sink, sink);
        run(-1, new IllegalStateException(), sink, sink);

        assertEquals(List.of("MOBILE_SCANNER_ALREADY_STARTED_ERROR: The scanner was already started.",
                "MOBILE_SCANNER_CAMERA_ERROR: An error occurred when opening the camera.",
                "MOBILE_SCANNER_NO_CAMERA_ERROR: No cameras available.",
                "MOBILE_SCANNER_GENERIC_ERROR: An unknown error occurred."), sink.calls);
    }

    @Test
    public void detectorOverBinderDecodesTheFrameItIsSent() throws Exception {
        // In the BitMatrix, true marks a dark module.
        BitMatrix matrix = new QRCodeWriter().encode("card 1234", BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Stores one byte per pixel, row by row (index y * 200 + x), with 0 for dark and
                // 255 for light. This is the layout BarcodeService hands to ZXing.
                frame[y * 200 + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        TypedArrayProxy detector = new BarcodeDetectorProxy(new BarcodeService("creator"), "creator", 0)
                .detectBarcode(new ContextHolder("camera"), new BarcodeOptions(256));
        BarcodeResult[] codes = detector.detectTypedArray(new ContextHolder(frame), new ParcelableValue(200, 200));

        assertEquals(1, codes.length);
        // The format arrives as the ZXing ordinal because BarcodeService writes
        // getBarcodeFormat().ordinal().
        assertEquals(BarcodeFormat.QR_CODE.ordinal(), codes[0].format);
        assertEquals("card 1234", codes[0].rawValue);
        assertEquals("card 1234", codes[0].displayValue);
        // An all-dark frame holds no code, so the detector answers with an empty array, not null.
        assertEquals(0, detector.detectTypedArray(new ContextHolder(new byte[200 * 200]), new ParcelableValue(200, 200)).length);
    }

    /**
     * Appends 77 after the object's bytes and rewinds. Reading 77 right after createFromParcel
     * proves the creator consumed exactly the object and no more.
     */
    static Object readBack(Parcel parcel, Parcelable.Creator creator) {
        parcel.writeInt(77);
        parcel.setDataPosition(0);
        Object value = creator.createFromParcel(parcel);
        assertEquals(77, parcel.readInt());
        parcel.recycle();
        return value;
    }

    static Object readBack(Parcelable value, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return readBack(parcel, creator);
    }

    @Test
    public void parcelsReadBackEqualFields() {
        // A null value must survive the round trip as null.
        KeyValueParcel keyValue = (KeyValueParcel) readBack(new KeyValueParcel("key", null), KeyValueParcel.CREATOR);
        LabeledCountParcel labeled = (LabeledCountParcel) readBack(new LabeledCountParcel("label", 3, "code"), LabeledCountParcel.CREATOR);
        TitlePairParcel pair = new TitlePairParcel();
        pair.title = "title";
        pair.subtitle = "subtitle";
        pair = (TitlePairParcel) readBack(pair, TitlePairParcel.CREATOR);

        assertEquals("key", keyValue.key);
        assertNull(keyValue.value);
        assertEquals("label", labeled.label);
        assertEquals("code", labeled.code);
        assertEquals(3, labeled.count);
        assertEquals("title", pair.title);
        assertEquals("subtitle", pair.subtitle);
    }

    @Test
    public void unknownFieldIdsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        // Writes an object by hand with an unknown field 9 ahead of field 2. endObject then closes
        // the object so the reader can find its end.
        int start = ParcelUtils.beginObject(parcel, 20293);
        ParcelUtils.writeString(parcel, 9, "newer field");
        ParcelUtils.writeString(parcel, 2, "value");
        ParcelUtils.endObject(parcel, start);
        KeyValueParcel keyValue = (KeyValueParcel) readBack(parcel, KeyValueParcel.CREATOR);

        // The unknown field is skipped, field 2 is read as value, and key was never written, so it
        // stays null.
        assertNull(keyValue.key);
        assertEquals("value", keyValue.value);
    }
}
