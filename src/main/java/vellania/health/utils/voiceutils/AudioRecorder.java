/*
 * Records microphone audio into a file named by timestamp under a yjy folder on external storage,
 * as AMR-NB or as AAC in MPEG-4 depending on the suffix. Each instance owns one MediaRecorder and
 * one path: start configures and starts the recorder, and stop stops and releases it, after which
 * the instance cannot record again.
 */
package vellania.health.utils.voiceutils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorder {
    final MediaRecorder recorder = new MediaRecorder();
    final String path;
    String format;
    private static int SAMPLE_RATE_IN_HZ = 8000;
    private long startTime;
    private long endTime;

    /**
     * @param format 文件后缀名
     */
    public AudioRecorder(String format) {
        Date date = new Date();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String fileName = format1.format(date);
        // The name has one-second resolution, so two instances built within the same second get
        // the same path.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjy/" + fileName + format;
        this.format = format;
    }

    public String getPath() {
        return path;
    }

    /**
     * @throws IOException 如果录音机没准备好，就会抛出IOexception
     */
    public void start() throws IOException {
        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted,It is  " + state + ".");
        }
        File file = new File(path);
        File directory = file.getParentFile();
        // Creates the missing parent folder; if mkdirs fails and the folder is still absent, the
        // method throws before the recorder is touched.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }
        //音频输入源
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式
        if (".amr".equals(format)) {
            // MediaRecorder needs the output format set after the audio source and before the
            // encoder; only the suffixes ".amr" and ".aac" choose a pair here.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            //音频编码
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else if (".aac".equals(format)) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //音频编码
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A failed prepare or start releases the recorder and rethrows, so startTime stays
            // unset.
            recorder.release();
            throw e;
        }
        startTime = System.currentTimeMillis();
    }

    public void stop() throws IOException {
        recorder.stop();
        recorder.release();
        endTime = System.currentTimeMillis();
    }

    public double getAmplitude() {
        if (recorder != null)
            return (recorder.getMaxAmplitude());
        else
            return 0;
    }

    /**
     * Gives whole seconds between start and stop, truncated, so 2900 ms gives 2.
     */
    public int getTime() {
        return (int) ((endTime - startTime) / 1000);
    }
}
