/*
 * Builds the on-device folder and file paths this feature reads and writes, all under a
 * "caicustommade" folder. Most paths hang off PROJECT_PATH, which comes from FileUtil.getSDPath,
 * while the three audio temp files hang off TEMP_PATH.
 */
package com.jalsator.cailing.realperson.constants;

import android.os.Environment;

import com.jalsator.cailing.realperson.base.MyApplication1;
import com.jalsator.cailing.realperson.util.FileUtil;

import java.io.File;

/**
 * Each field is computed once, when the interface is first initialized, so PROJECT_PATH reads
 * MyApplication1.context only at that moment and never again.
 */
public interface Constants {

	/**工程项目路径*/
	public static final String PROJECT_PATH = FileUtil.getSDPath(MyApplication1.context) + File.separator + "caicustommade"+File.separator;

	/**
	 * Built from Environment.getExternalStorageDirectory() rather than FileUtil.getSDPath, so it
	 * can sit under a different root than PROJECT_PATH.
	 */
	public static final String TEMP_PATH =Environment.getExternalStorageDirectory() + File.separator + "caicustommade"+File.separator+"data"+File.separator + "data" + File.separator;
	/**文件缓存路径*/
	public static final String CACHE_PATH = PROJECT_PATH + "Cache" + File.separator;

	public static final String CASE_PATH = PROJECT_PATH + "Case" + File.separator;

	/**
	 * CaseActivity saves downloaded sample audio here under the file name taken from its URL, and
	 * reuses the file on later plays.
	 */
	public static final String BACKDROP_PATH = PROJECT_PATH + "backdrop" + File.separator;

	public static final String WORKS_PATH = PROJECT_PATH + "works" + File.separator;

	/**合成音频临时文件**/
	public static final String VOICE_DUB_TEMP = TEMP_PATH + "dubTemp.wav";
	/** 生成的PCM 音频 **/
	public static final String DEST_BAIDU_TTS = TEMP_PATH + "daiduTtc.pcm";
	/** wav 音频临时文件 **/
	public static final String TTS_AUDIO_TEMP = TEMP_PATH + "ttcDubTemp.wav";


}
