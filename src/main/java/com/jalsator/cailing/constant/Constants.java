/*
 * Central table of shared constants: the message shown on a failed request, status-code suffixes,
 * request and type codes, and the file paths used for temporary and saved media. Every field is
 * implicitly public, static and final. The path strings are built once, when the interface is
 * initialized, by joining the base folders with fixed names, so each path is the same for the
 * whole process. Many numeric codes reuse the same small values across groups, so a value only has
 * meaning together with the group it came from.
 */
package com.jalsator.cailing.constant;

import android.os.Environment;

import com.jalsator.cailing.MyApplication;
import com.jalsator.cailing.util.FileUtil;

import java.io.File;

/**
 * Fields that are plain literals (the ints and string literals) are compile-time constants and are
 * inlined at use sites; reading one of the computed paths instead triggers initialization of the
 * interface, which runs FileUtil.getSDPath with MyApplication.getContext(), so the application
 * context must already be available by then.
 */
public interface Constants {

	String ERROR_MESSAGE = "请求失败，请稍后再试";

	/**
	 * These two six-character strings differ only in their last digit.
	 */
	String SUCESS_CODE_END = "000000";
	String FAILED_CODE_END = "000001";

	int REQUEST_IMAGE = 1;
	/**
	 * AUDIO and VIDEO share values with REQUEST_IMAGE, COMPOUND, PLAY and others, so a switch must
	 * not mix constants from different groups.
	 */
	int AUDIO = 1;
	int VIDEO = 2;

	/**
	 * 101–103 are also used by RECORD_REQUEST_CODE, STORAGE_REQUEST_CODE and AUDIO_REQUEST_CODE,
	 * so a comparison must know which group the value belongs to.
	 */
	int OTHER = 103;
	int WE_CHAT = 102;
	int ALI = 101;

	/**
	 * Ends with a separator, so child names are appended directly; for example, with "/" as the
	 * separator WORK_VIDEO_PATH becomes PROJECT_PATH followed by "配音师视频", with no trailing
	 * separator.
	 */
	String PROJECT_PATH = FileUtil.getSDPath(MyApplication.getContext()) + File.separator + "TTCYuanLi" + File.separator;
	/**
	 * The nested folder "tempTtc/data/data/" on external storage also ends with a separator; every
	 * temporary working file below is one fixed name inside it, so a second operation writing the
	 * same name replaces the earlier file.
	 */
	String TEMP_PATH = Environment.getExternalStorageDirectory() + File.separator + "tempTtc" + File.separator + "data" + File.separator + "data" + File.separator;

	//是否需要同时支付
	boolean WETHER_PAY_TOGETHER = false;

	String WX_APP_ID = "YOUR_WX_APP_ID";

	String QQ_APP_ID = "YOUR_QQ_APP_ID";

	String WORK_VIDEO_PATH = PROJECT_PATH + "配音师视频";


	/**
	 * tts文字配音音频保存路径
	 */
	String TTS_AUDIO_TEMP = TEMP_PATH + "ttcDubTemp.wav";
	String TTS_DUB_TO_MP3_TEMP = TEMP_PATH + "ttcdubtomp3.mp3";

	/**
	 * wav 音频循环，cup 临时文件
	 */
	String TTS_DUB_WAV_CIRC_TEMP = TEMP_PATH + "ttcDubWavCirc.wav";
	String TTS_DUB_MP3_CIRC_TEMP = TEMP_PATH + "ttcDubMp3Circ.wav";

	/**
	 * tts 音频bgm
	 */
	String TTS_DUB_BGM_TEMP = TEMP_PATH + "ttcBgmTemp.mp3";
	/**
	 * tts 配音 reSample
	 */
	String TTS_DUB_RESAMPLE = TEMP_PATH + "ttcDubResample.wav";
	String TTS_MUSIC_RESAMPLE = TEMP_PATH + "ttcMusicResample.mp3";
	/**
	 * dub to mp3
	 */
	String DUB_TO_MP3_TEMP = TEMP_PATH + "dubtomp3.mp3";
	/**
	 * 原背景音文件下载路径
	 */
	String BG_MUSIC_PATH = PROJECT_PATH + "bgMusic";
	/**
	 * BG_MUSIC_PATH has no trailing separator, so one is inserted here before the file name.
	 */
	String MUSIC_PATH = BG_MUSIC_PATH + File.separator +"videomusic.mp3";
	String TTS_MUSIC_PATH = BG_MUSIC_PATH + File.separator +"ttcmusic.mp3";


	/**
	 * 头像文件路径
	 */
	String HEAD_PATH = PROJECT_PATH + "head";
	/**
	 * 音频作品路径
	 */
	String WORK_PATH = PROJECT_PATH + "audioWork";
	/**
	 * 裁剪文件路径
	 */
	String CROP_PATH = PROJECT_PATH + "Crop";
	/**
	 * 配音拼接文件
	 */
	String CONCAT_DUB_FILE_PATH = TEMP_PATH + "dublist.txt";
	String TTS_CONCAT_DUB_FILE_PATH = TEMP_PATH + "ttcList.txt";
	String CONCAT_VOICE_FILE_PATH = TEMP_PATH + "videoList.txt";
	String CONCAT_MUSIC_FILE_PATH = TEMP_PATH + "musicList.txt";

	/**
	 * 抓取的视频图片保存路径
	 */
	String VIDEO_IMG_PATH = PROJECT_PATH + "videoImg";
	/**
	 * 录音文件的剪切
	 */
	String CUP_MUSIC_PATH = TEMP_PATH + "cupMusic.mp3";
	/**
	 * 把多个片段合成为一个音频片段
	 */
	String AUDIO_COMP_PATH = TEMP_PATH + "audioComp.mp3";
	/**
	 * 把图片转化为视频
	 */
	String IMG_TO_VIDEO_PATH = TEMP_PATH + "imgToVideo.mp4";
	/**
	 * 把音频和视频合并的视频暂时保存路径
	 */
	String VIDEO_AN_PATH = TEMP_PATH + "videoAn.mp4";


	/**
	 * 为视频添加配音
	 */
	String VIDEO_ADD_DUB_PATH = TEMP_PATH + "videoAdddub.mp4";
	/**
	 * 为视频添加背景音
	 */
	String VIDEO_ADD_MUSIC_PATH = TEMP_PATH + "videoAddmusic.mp4";
	/**
	 * 为视频同时添加配音和背景音
	 */
	String VIDEO_ADD_MUSIC_DUB_PATH = TEMP_PATH + "videoAddMusicDub.mp4";
	/**
	 * 循环后的视频
	 */
	String VOICE_CIRC_TEMP = TEMP_PATH + "voiceCircTemp.mp4";
	/**
	 * 视频循环后的配音音频
	 */
	String DUB_CIRC_TEMP = TEMP_PATH + "audioCircTemp.wav";
	/**
	 * 视频循环后的背景音
	 */
	String MUSCI_CIRC_TEMP = TEMP_PATH + "musicCircTemp.mp3";
	/**
	 * 视频剪切保存路径
	 */
	String VOICE_CUP = TEMP_PATH + "voiceCup.mp4";
	/**
	 * 视频配音剪切保存路径
	 */
	String AUDIO_CUP = TEMP_PATH + "audioCup.wav";
	/**
	 * 背景音剪切保存路径
	 */
	String MUSIC_CUP = TEMP_PATH + "musicCup.mp3";
	/**
	 * 图片裁剪保存路径
	 */
	String IMG_CROP_PATH = TEMP_PATH + "cropImg";
	/**
	 * 图片文件拼接文件
	 */
	String IMG_FILE_PATH = TEMP_PATH + "imgList.txt";

	/**
	 * 配音保存路径
	 */
	String VOICE_DUB_TEMP = TEMP_PATH + "dubTemp.wav";
	/**
	 * VOICE_DUB_TO_MP3 and VOICE_DUB_MP3 resolve to the same file, "dub441.mp3" in TEMP_PATH.
	 */
	String VOICE_DUB = TEMP_PATH + "dub441.wav";
	String VOICE_DUB_TO_MP3 = TEMP_PATH + "dub441.mp3";
	String VOICE_DUB_MP3 = TEMP_PATH + "dub441.mp3";

	/**
	 * 水印存放路径
	 */
	String WATERMARK_PATH = TEMP_PATH + "watermark";
	/**
	 * 添加水印后的视频路径
	 */
	String VIDEO_ADD_WATERMARK_PATH = TEMP_PATH + "videoAddWatermark.mp4";

	String GENERATE_IMG_PATH = TEMP_PATH + "genImg";
	/**
	 * tts文字配音音频保存路径
	 */
	String DEST_BAIDU_TTS = TEMP_PATH + "daiduTtc.pcm";
	String DEST_HCI_TTS = TEMP_PATH + "hciTtc.pcm";


	/**
	 * Videoedit Path
	 */
	String VIDEO_EDIT_PATH = Environment.getExternalStorageDirectory() + File.separator + "tempTtc" + File.separator + "videoEdit" + File.separator;
	/**
	 * The video-editing tree is a sibling of TEMP_PATH: both sit under "tempTtc" on external
	 * storage, one in "videoEdit/" and the other in "data/data/".
	 */
	String TEMP_VIDEO_CUP_PATH = VIDEO_EDIT_PATH + "tempVideoCup" + File.separator;
	String TEMP_VIDEO_COMPRESS_PATH = VIDEO_EDIT_PATH + "tempVideoComp" + File.separator;
	String TEMP_VIDEO_SUBTITLE_PATH = VIDEO_EDIT_PATH + "tempVideoSubtitle" + File.separator;
	String TEMP_VIDEO_VTT_PATH = VIDEO_EDIT_PATH + "vtt" + File.separator;
	String VIDEO_RECORD_PATH = VIDEO_EDIT_PATH + "record" + File.separator;
	/**
	 * This is a file inside the "record/" folder, not a folder, so it has no trailing separator.
	 */
	String TEMP_VIDEO_RECORD_PATH = VIDEO_RECORD_PATH + "record.arm";
	String VIDEO_ADD_RECORD = VIDEO_EDIT_PATH + "videoAddRecord.mp4";
	/**
	 * Unlike the other video-editing paths, this folder sits under PROJECT_PATH, not under
	 * VIDEO_EDIT_PATH.
	 */
	String VIDEO_SUBTITLE_PATH = PROJECT_PATH + "vtt" + File.separator;
	String BG_MUSIC_RASAMPLE = VIDEO_EDIT_PATH + "music.mp3";
	String VIDEO_COM_PATH = VIDEO_EDIT_PATH + "videoComb.mp4";
	String VIDEO_TXT_PATH = VIDEO_EDIT_PATH + "videoComplist.txt";
	String VIDEO_ADD_MUSIC = VIDEO_EDIT_PATH + "videoAddMusic.mp4";
	String VIDEO_ADD_SUBTITLE = VIDEO_EDIT_PATH + "videoAddSubtitle.mp4";
	String VIDEO_ADD_HEAD = VIDEO_EDIT_PATH + "videoAddHead.mp4";
	String VIDEO_SUBTITLE_FILE = VIDEO_EDIT_PATH + "subtitle.vtt";
	String VIDEO_ADD_WATER = VIDEO_EDIT_PATH + "vw.mp4";




	int AUDIO_REQUEST_CODE = 103;
	int RECORD_REQUEST_CODE = 101;
	int STORAGE_REQUEST_CODE = 102;
	int ACTION_REQUEST_EDITIMAGE = 9;
	int COMPOUND = 1;
	int PLAY = 2;

	/**
	 * Four mutually exclusive video output kinds: plain, with background music, with dubbing, or
	 * with both.
	 */
	int VIDEO_NORMAL_TYLE = 1;
	int VIDEO_MUSIC_TYLE = 2;
	int VIDEO_DUB_TYLE = 3;
	int VIDEO_MUSIC_DUB_TYLE = 4;

	int WORK_AUDIO = 1;
	int WORK_AUDIO_CIRC = 2;
	int WORK_AUDIO_BGM = 3;
	int WORK_IMG_TO_VOICE = 4;
	int WORK_VOICE_ADD_MSC = 5;


	/**
	 * 1, 2 and 3 match the playStatus codes documented in the entry classes (1 playing, 2 paused,
	 * 3 stopped); 4 has no counterpart in those comments.
	 */
	int STATE_PALYING = 1;
	int STATE_PAUSE = 2;
	int STATE_STOP = 3;
	int STATE_LOADING = 4;


	int VOLUME = 2;
	int SPEED = 1;

}
