/*
 * Bridges Unity to a speech recognition SDK through one shared instance. The static underscore
 * methods are the entry points Unity calls: each creates the instance if needed and forwards to
 * the instance method. StartRecord builds a fresh CoreControl with this object as its listener.
 * The SDK callbacks post Messages to mHandler, which updates mStatus and the accumulated results
 * and reports back by UnitySendMessage to the receiver object, using "ProcessEvent",
 * "ProcessSpeechText" or "ProcessErrorCode". SetUnityReceiver must come before anything that
 * sends, and StartRecord must come before StopRecord or CancelTask, because mCore is null until
 * then.
 */
package com.zenlanor.speechengine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sogou.speech.framework.CoreControl;
import com.sogou.speech.listener.OutsideCallListener;
import com.sogou.speech.utils.CommonUtils;
import com.sogou.speech.utils.FileOperator;
import com.sogou.speech.utils.WavUtil;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class SG_SpeechAPI implements OutsideCallListener{
    private static final String TAG = "SG_SpeechAPI";
    
	//状态常量定义
	public static final int DEFAULT = 0;  //默认
	public static final int LISTENING = 1;  //录音
	public static final int WORKING = 2;  //识别
	public static final int ERROR = 3;
  	
  	// 消息标识
	public static final int MSG_ON_RECORDSTART=0;
	public static final int MSG_ON_RECORDSTOP=1;
	public static final int MSG_ON_RESULT=2;
	public static final int MSG_ON_ERROR=3;
	public static final int MSG_ON_ENDOFSPEECH=4;
	public static final int MSG_ON_PART_RESULT=5;
	public static final int MSG_ON_QUIT_QUIETLY=6;
	public static final int MSG_ON_ENDOFSPEECH_IN_MEMORY=7;
	
    /**
     * Created lazily by GetInstance and by every static wrapper, so settings made through one
     * wrapper persist for the next.
     */
    public static SG_SpeechAPI m_Instance = null;
    private int mStatus = DEFAULT;
    /**
     * Name of the Unity object that receives every SendUnityMessage call; it stays null until
     * SetUnityReceiver runs.
     */
    private String m_sUnityReceiver;
    private CoreControl mCore;
    // 存储录音数据的buffer
    final ByteArrayOutputStream mWaveBuffer = new ByteArrayOutputStream();
    
    // 用户说话开始时音频数据在缓冲区中的位置
    int mSpeechStart;
    
    /**
     * Recognition candidates collected since the last StartRecord; the result, partial-result and
     * quit handlers all join the first string of each entry.
     */
    List<List<String>> wholeResult;
    
    private boolean mEndpointed = false;
    private String audioStoragePath = "";
    private int area = 0;					//接口调用区域，0为默认
    /**
     * Truncated to int when passed to CoreControl, so 6.9 becomes 6.
     */
    private float maxAudioTime = 6f;
    /**
     * Only when true does the end-of-speech handler take the saved file path into
     * audioStoragePath.
     */
    private boolean isStoredInDisk = false;
    private byte[] audioInMemory = null;
    /**
     * A copy of the last non-empty in-memory capture; it survives later empty captures and is what
     * GetAudioBuffer hands to Unity.
     */
    private byte[] audioBufferToSend = null;		//unity调用获取音频的时候取这个
    /**
     * When false, the in-memory end-of-speech handler finishes the task with empty text.
     */
    private boolean isRecognizing = true;
    
    public static SG_SpeechAPI GetInstance()
    {
    	if (m_Instance == null) {
    		m_Instance = new SG_SpeechAPI();
    	}
    	return m_Instance;
    }
    
    /**
     * Each wrapper below follows the same pattern: create the shared instance if absent, then
     * delegate to the instance method of the same name.
     */
    public static void _SetUnityReceiver(String strTarget) {
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.SetUnityReceiver(strTarget);
    }
    
    public static void _SetMaxRecordInterval(float time){
    	if (m_Instance == null) {
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.SetMaxRecordInterval(time);
    }
    
    public static void _SetRecognizeEnable(boolean isRecognize){
    	if (m_Instance == null) {
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.SetRecognizeEnable(isRecognize);
    }
    
    public static void _InitSDK(String appKey, String appSecret) {
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.InitSDK(appKey, appSecret);
    }
    
    public static void _StartRecord() {
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.StartRecord();
    }
    
    public static void _StopRecord() {
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.StopRecord();
    }
    
    public static void _PlayAudio(String audioPath){
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.PlayAudio(audioPath);
    }
    
    public static byte[] _GetAudioBuffer(){
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	return m_Instance.GetAudioBuffer();
    }
    
    public static void _CancelTask() {
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.CancelTask();
    }
    
    public static void _PlayAudioBuffer(byte[] audioBuffer) {
    	if (m_Instance == null) {
    		Log.e(TAG,"Instance is null");
    		m_Instance = new SG_SpeechAPI();
    	}
    	m_Instance.PlayAudioBuffer(audioBuffer);
    }
    public void SetUnityReceiver(String strTarget) {
    	m_sUnityReceiver = strTarget;
    }
    
    /**
     * Sends to whatever object was last set by SetUnityReceiver.
     */
    public void SendUnityMessage(String strFunc, String strMsg) {
    	UnityPlayer.UnitySendMessage(m_sUnityReceiver,strFunc,strMsg);
    }
    
    public void SetMaxRecordInterval(float time){
    	maxAudioTime = time;	
    }
    
    public void SetRecognizeEnable(boolean isRecognize){
    	isRecognizing = isRecognize;
    }
    
    public void InitSDK(String appKey, String appSecret) {
    	//这个接口暂时无效
         	
    }
    
    /**
     * Each call starts a new result list and a new CoreControl built from the current area,
     * maxAudioTime, isStoredInDisk and isRecognizing, so setters take effect only on the next
     * recording.
     */
    public void StartRecord() {
    	Log.e(TAG,"_StartRecord");
    	wholeResult = new ArrayList<List<String>>();
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		mCore = new CoreControl(area, 5,0, 1, 5, 0, 0, 0, 2,
				"", context, true,"/sdcard/", false,"/sdcard/SogouSpeech/",
				(int)maxAudioTime,isStoredInDisk,isRecognizing);
		// The listener is registered before startListening so that no early callback is lost.
		mCore.setRecognizingListener(this);
		
		//状态修改为录音开始的状态
		mStatus = LISTENING;
		SendUnityMessage("ProcessEvent","SET_TASK_START");
		mCore.startListening();
    }
    
    public void StopRecord() {
    	Log.e(TAG,"_StopRecord");
    	// Only moves to WORKING; the recognized text arrives later through the handler.
    	mStatus = WORKING;
		mCore.stopListening();
    }
    
    public void PlayAudio(String path)
    {
    	// audioStoragePath is filled only by the disk end-of-speech handler or by
    	// saveDataToSDCardForDebug; until then this reports a decode error.
    	if (audioStoragePath==null||audioStoragePath.length() == 0) {
    		SendUnityMessage("ProcessEvent","SET_AUDIO_DECODEERROR");
    		Log.e(TAG, "暂无可以播放的语音");
			return ;
		}
    	try {
			FileInputStream fin = new FileInputStream(audioStoragePath);
			// available() serves as the file size, and the whole file is read into one array.
			int length = fin.available();
			if (length <= 0) {
				Log.e(TAG, "语音文件内容为空");
				SendUnityMessage("ProcessEvent","SET_AUDIO_DECODEERROR");
				fin.close();
				return;
			}
			byte [] audio = new byte[length];
			fin.read(audio);
			fin.close();
			// Marks the previous player so that its finish does not report SET_AUDIO_PLAYOVER
			// after this new playback has begun.
			if (mThread != null) {
				mThread.SetForceStop();
			}
			mThread = new playThread(audio);
			new Thread(mThread).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void PlayAudioBuffer(byte[] buffer) { 
    	Log.e(TAG,"_PlayAudioBuffer");
    	if (buffer == null) {
			Log.e(TAG, "语音数据为空");
			SendUnityMessage("ProcessEvent","SET_AUDIO_DECODEERROR");
			return ;
		}
    	if (mThread != null) {
			mThread.SetForceStop();
		}
		mThread = new playThread(buffer);
		new Thread(mThread).start();
    }
    
    /**
     * Returns the stored array itself rather than a copy, or null when nothing was captured.
     */
    public byte [] GetAudioBuffer()
    {
    	if (audioBufferToSend == null || audioBufferToSend.length == 0) {
			Log.e(TAG, "audioInMemory为空");
			return null;
		}
    	else {
			return audioBufferToSend;
		}
    }
    
    /**
     * Destroys the core, so recording again needs a new StartRecord.
     */
    public void CancelTask() {
    	Log.e(TAG,"_CancelTask");
    	mStatus = DEFAULT;
    	mCore.cancelListening();
    	mCore.destroy();   
        SendUnityMessage("ProcessEvent","SET_TASK_OVER");
    }
    
    /**
     * Returns null if UTF-8 encoding fails.
     */
    public byte [] StringToBytes(String str)
    {
    	byte[] buff = null;
    	try {
			buff = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return buff;
    }
    
    /**
     * Returns an empty string if UTF-8 decoding fails.
     */
    public String BytesToString(byte [] buff)
    {
    	String str = "";
    	try {
			str = new String(buff,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return str;
    }
    /**
     * Plays one audio array on its own Thread and reports the outcome to Unity; SetForceStop only
     * suppresses the completion event.
     */
    class playThread implements Runnable {
		private byte[] audioData = null;
		private Boolean isForceStop = false;

		public playThread(byte[] audioData) {
			this.audioData = audioData;
			isForceStop = false;
		}

		public void SetForceStop() {
			isForceStop = true;
		}

		@Override
		public void run() {
			try {
				if (audioData == null || audioData.length == 0) {
					SendUnityMessage("ProcessEvent","SET_AUDIO_DECODEERROR");
					Log.e(TAG, "语音文件为空");
					return;
				}
				int playState = CommonUtils.playAudio(audioData);
				
				//播放成功
				if (playState >= 0) {
					if (!isForceStop) {
						SendUnityMessage("ProcessEvent","SET_AUDIO_PLAYOVER");
					}
					Log.e(TAG, "播放语音成功");
					return;
				}
				//播放失败
				else {
					SendUnityMessage("ProcessEvent","SET_AUDIO_DECODEERROR");
					Log.e(TAG, "播放语音文件出错，错误码："+ playState);
					return;
				}
			} catch (Exception e) {
				SendUnityMessage("ProcessEvent","SET_AUDIO_DECODEERROR");
				e.printStackTrace();
			}
		}
	}

	private playThread mThread = null;		
				
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * every SDK callback posted here changes state and messages Unity on that thread.
     */
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		//SDK反馈错误给客户端
    		case MSG_ON_ERROR:
    			mWaveBuffer.toByteArray();
    			mStatus = ERROR;
    			Bundle b = msg.getData();
    			// The code is read from the bundle key "ERROR" that onError fills.
    			int iErrNo = b.getInt("ERROR");
    			//重置客户端状态，销毁sdk
    			mCore.destroy();          
                SendUnityMessage("ProcessErrorCode",String.format("%d", iErrNo));
    			break;
    		//最终结果
    		case MSG_ON_RESULT:
    			//客户端状态修改为空闲状态
    			mStatus = DEFAULT;        
    			// Each inner list is copied and appended, then the first string of every entry is
    			// joined; [["hello","hallo"],["world"]] gives "helloworld". Each inner list needs
    			// at least one string, because get(0) is called on it.
    			List<List<String>> whole = (List<List<String>>) msg.obj;
          
    			int length = whole.size();
    			for (int i = 0; i < length; i++){
    				List<String> result = new ArrayList<String>();
    				for (int j=0;j < whole.get(i).size();j++){
    					result.add(whole.get(i).get(j));
    				}
    				wholeResult.add(result);
    			}
                String finalSpeechResult = "";
                // The join covers every entry since StartRecord, including ones added by partial
                // results.
                for (int index = 0; index < wholeResult.size(); ++index) {
                  finalSpeechResult += wholeResult.get(index).get(0);
                }
                //通知SDK，销毁
                SendUnityMessage("ProcessSpeechText",finalSpeechResult);
                mCore.destroy(); 
                SendUnityMessage("ProcessEvent","SET_TASK_OVER");
    			break;

    		//语音结束
    		case MSG_ON_ENDOFSPEECH:
    			mStatus = WORKING;
    			mEndpointed = true;
    			final Buffer buffer = ByteBuffer.wrap(mWaveBuffer.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer();
          		buffer.position(0);
          		// Clearing the wave buffer lets the next capture start from empty.
          		mWaveBuffer.reset();
              
          		if(isStoredInDisk){
          			audioStoragePath= (String) msg.obj;
          			if (audioStoragePath == null) {
					    Log.e(TAG, "存储语音失败");
					}
          			else {
          				Log.e(TAG, "语音存储路径["+audioStoragePath+"]");
					}
          		}
				SendUnityMessage("ProcessEvent","SET_SPEECH_END");
    			break;
    			
      		case MSG_ON_ENDOFSPEECH_IN_MEMORY:
      			audioInMemory = (byte[]) msg.obj;
      			if (audioInMemory == null || audioInMemory.length == 0) {
					Log.e(TAG, "获取内存中语音失败");
				}else {
					//clone一份
					audioBufferToSend = audioInMemory.clone();
					Log.e(TAG, "获取内存中语音成功");
				}
      			//不识别时向unity传个空
      			if (!isRecognizing) {
      				SendUnityMessage("ProcessSpeechText","");
                    mCore.destroy(); 
                    SendUnityMessage("ProcessEvent","SET_TASK_OVER");
				}
      			break;
      		case MSG_ON_RECORDSTART:
      			SendUnityMessage("ProcessEvent","SET_TASK_START");
      			break;
      		//停止录音
      		case MSG_ON_RECORDSTOP:
    			// Flattens the list of sample chunks into one array: chunks of 160 and 80 shorts
    			// give a 240-short buffer, filled in list order.
    			ArrayList<short []> offsetlist= ( ArrayList<short[]> ) msg.obj;
    			int lenth = offsetlist.size();
    			int size=0; 
    			for (int i = 0; i< lenth; i++){
    				
    				size += offsetlist.get(i).length;
    			}
    			final short[] buf = new short[size];
    			short[][] offset = offsetlist.toArray(new short [lenth][]);
    			int k = 0;
    			for (int i = 0; i < lenth; i++){
    				for (int j = 0; j< offset[i].length; j++)
    					buf[k++] = offset[i][j];
    			}
    			SendUnityMessage("ProcessEvent","SET_SPEECH_END");
    			break;
      		//出错 返回结果
      		case MSG_ON_QUIT_QUIETLY:
    			String finalres = "";
    			mWaveBuffer.toByteArray();
    			mStatus = ERROR;
    			msg.getData().getInt("ERROR");
    			// Sends whatever text has accumulated so far, then ends the task the same way as a
    			// final result.
    			for (int index = 0; index < wholeResult.size(); ++index) {
    				finalres += wholeResult.get(index).get(0);
    		    }
                //通知SDK，销毁
                SendUnityMessage("ProcessSpeechText",finalres);       
                mCore.destroy(); 
                SendUnityMessage("ProcessEvent","SET_TASK_OVER");
                break;
      		//返回部分结果
      		case MSG_ON_PART_RESULT:
      			//客户端状态修改为空闲状态
      			mStatus = DEFAULT;
    			// Partial results are appended to the same list, so Unity receives a growing
    			// string: ["ni"] then ["hao"] sends "ni" and then "nihao".
    			whole = (List<List<String>>) msg.obj;
    			length = whole.size();
    			for (int i = 0; i < length; i++){
    				List<String> result = new ArrayList<String>();
    				for (int j=0;j < whole.get(i).size();j++){
    					result.add(whole.get(i).get(j));
    				}
    				wholeResult.add(result);
    			}
                finalSpeechResult = "";
                for (int index = 0; index < wholeResult.size(); ++index) {
                  finalSpeechResult += wholeResult.get(index).get(0);
                }
                SendUnityMessage("ProcessSpeechText",finalSpeechResult);
      			break;
    		}
    	}
    };
    
    @Override
    public void onBeginningOfSpeech() {
    	// 只取消息，不发送
    	mHandler.obtainMessage(MSG_ON_RECORDSTART);
      // Records the byte offset in mWaveBuffer where speech began.
      mSpeechStart = mWaveBuffer.size();
    }

    @Override
    public void onBufferReceived(short[] buffer) {
    	// Writes each 16-bit sample as low byte then high byte, so 0x1234 becomes 0x34, 0x12; a
    	// failed write skips that sample.
    	for (short b : buffer) {
			try
			{
        		mWaveBuffer.write((byte) (0xff & b));
        		mWaveBuffer.write((byte) (0xff & (b >> 8)));
			} catch (Exception ex){}
			
		}
    }
    
    public void onRecordStop(ArrayList<short[]> onoffset) {
    	// Hands the chunk list to the handler's flattening step on the handler thread.
    	Message message=mHandler.obtainMessage(MSG_ON_RECORDSTOP);
      	message.obj = onoffset;
      	message.sendToTarget();
    }

    @Override
    public void onResults(List<List<String>> results) {
    	
    	Message message=mHandler.obtainMessage(MSG_ON_RESULT);
      	message.obj=results;
      	message.sendToTarget();
    }

    @Override
    public void onError(int reason) {
    	Message message=mHandler.obtainMessage(MSG_ON_ERROR);
        
        // The reason travels in a Bundle under "ERROR", the key the handler reads back.
        Bundle bundle=new Bundle();
        bundle.putInt("ERROR",reason);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Writes the buffer as a WAV file in native byte order, under a name with a right_ or wrong_
     * prefix and a millisecond timestamp. It also points audioStoragePath at that file, so
     * PlayAudio will play it. An existing file or directory at that path is removed first.
     */
    public void saveDataToSDCardForDebug(byte[] buffer,boolean res) {
    	String suffix = "wrong_";
    	if (res)
    		suffix = "right_";
    	
    	FileOutputStream os = null;
    	FileOperator.createDirectory("/sdcard/research/voice/",true,false);
    	audioStoragePath = "/sdcard/research/voice/"+suffix+String.valueOf(System.currentTimeMillis())+".wav";
    	File file = new File(audioStoragePath);
    	try {
    		if (!file.exists()) {
    			file.createNewFile();
    			os = new FileOutputStream(file);
    		} else {
    			if (file.isFile()) {
    				FileOperator.deleteFile(file);
    			} else {
    				FileOperator.deleteDir(file);
    			}
    			file.createNewFile();
    			os = new FileOutputStream(file);
    		}
    		WavUtil.constructWav(os,ByteOrder.nativeOrder(),buffer);
    		os.flush();
    		os.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    		try {
    			if (os != null)
    			{
    				os.close();
    			}
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	
    		return;
    	}
    }
    
    public void onClientChoose(int start, int end) {
  
    }

    public void onClientClick(int index) {
      
    }
    
    public void onClientUpdate(int index, int index2) {
    }
    
    @Override
    public void onEndOfSpeech(String audioPath) {
    	// The path overload and the byte-array overload post different message codes, so the
    	// handler can tell a saved file from in-memory audio.
    	Message message = mHandler.obtainMessage(MSG_ON_ENDOFSPEECH);
      	message.obj = audioPath;
      	message.sendToTarget();
    }
    @Override
    public void onEndOfSpeech(byte[] audio) {
    	Message message = mHandler.obtainMessage(MSG_ON_ENDOFSPEECH_IN_MEMORY);
      	message.obj = audio;
      	message.sendToTarget();
    }
  @Override
  public void onRmsChanged(float rmsdB) {
	  
  }

  @Override
  public void onReadyForSpeech(Bundle noisyParams) {
  }

	@Override
	public void onPartResults(List<List<String>> results) {
		//实时返回结果
		Message message = mHandler.obtainMessage(MSG_ON_PART_RESULT);
      	message.obj = results;
      	message.sendToTarget();
	}

	@Override
	public void onQuitQuietly(int reason) {
		Message message=mHandler.obtainMessage(MSG_ON_QUIT_QUIETLY);
        Bundle bundle=new Bundle();
        bundle.putInt("ERROR",reason);
        message.setData(bundle);
        message.sendToTarget();
	}
	
  /**
   * An existing file is returned unchanged; the FileOutputStream that opens it then truncates it.
   */
  private static File createFile(String fPath) throws IOException {
	  File file = new File(fPath);
	  if (!file.exists()) {
		  file.createNewFile();
	  }
	  return file;
  }
  
  /**
   * Low byte first, matching onBufferReceived: 0x0102 gives {0x02, 0x01}.
   */
  public static byte[] shortToByte(short a) {
	  short c = a;
	  byte[] b = new byte[2];
	  // 由低位到高位
	  for (int i = 0; i < b.length; i++) {
		  int offset = 8;
		  b[i] = (byte) (c&255);
		  c = (short) (c>>offset);
	  }
	  return b;
  }
  
  /**
   * Writes raw samples of two bytes each, without any WAV header.
   */
  private static void writeShorts(short[] data, String path) throws IOException {
	  FileOutputStream fos = new FileOutputStream(createFile(path));
	  for (short x: data) {
	  	fos.write(shortToByte(x));
	  }
	  fos.close();
  }
}
