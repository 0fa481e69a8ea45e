package com.evtavik.auth.local;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkbPipUriBuilder {
	
	/**
	 * 
	 * @param corporatorCode
	 * @param clipId
	 * @param mediaUrl - video file url. ex) /vod/2018/01/16/01/004/00265f6a00000000_1080_t33.mp4
	 * @param regDate
	 * @param sharedKey - Given sharedKey from Media Server.
	 * @return
	 */
	public static SkbPipUriBuilder createInstance (String corporatorCode, String clipId, String mediaUrl, String regDate, String sharedKey) {
		SkbPipUriBuilder instance = new SkbPipUriBuilder();
		instance.sharedKey = sharedKey;
		instance.mediaUrl = mediaUrl;
		instance.clipId = clipId;
		return instance;
	}
	
	public URI build () throws URISyntaxException, IllegalArgumentException {
		LocalAuth auth = new LocalAuth (this.sharedKey);
		try {
			String newUrl = null;
			String mediaUrlNew = null;
			
			// Sign the path without its query, then insert the auth key and clip id after the first path segment
			mediaUrlNew = this.mediaUrl.replaceAll(VideoPathFilePattern, "$1$2$4");
			
			newUrl = auth.generateAuthKey(mediaUrlNew, "*").replace(".", "/");
			newUrl = this.mediaUrl.replaceAll(VideoPathFilePattern, "$1/" + newUrl + "/" + this.clipId + "$2$4$5");
			
			return new URI(newUrl);
		} catch (LocalAuthException e) {
			throw new IllegalArgumentException (e.getMessage());
		}
	}

	private String sharedKey;
	private String mediaUrl;
	private String clipId = "";
	
	/**
	 * 비디오 퀄리티 순번에 따른 TYPE. 
	 */
	private static final String[] VideoQualityTypes = {"31", "32", "33", "34", "35"};
	
	/**
	 * 
	 * Caution!! 
	 * This Pattern for Single file C.P.
	 */
	private static final String VideoPathFilePattern = "^(\\/\\w+)((\\/\\w+)+)+([^\\?]*)(\\?.*)?$";
	
	/**
	 * 멀티파일의 경우를 CP에서 고려해야함.
	 * 인증 파스로 섞고 나서, 요 RegExp로 바꿔서 줘야함.
	 */
	private static final String MultipleVideoPathFilePattern = "^(\\/\\w+)((\\/\\w+)+)+\\/(\\w+)_(\\w+)_(\\w+)\\.(\\w+)(\\?.*)?$";
	
	public Collection<URI> buildAll () throws IllegalArgumentException, URISyntaxException {
		Collection<URI> result = new ArrayList<URI> ();
		LocalAuth auth = new LocalAuth (this.sharedKey);
		try {
			String newUrl = null;
			String mediaUrlNew = null;
			String MaxQuality = "31";
			try {
				Pattern pattern = Pattern.compile("_t([0-9]+)\\.");
				Matcher matcher = pattern.matcher(this.mediaUrl);

				if (matcher.find()) {
					MaxQuality = matcher.group(1);
				}
			} catch (Exception e) {
				MaxQuality = "31";
			}
			
			// One signed URL per quality type, up to the quality found in the media URL
			for (String type : VideoQualityTypes) {

				mediaUrlNew = this.mediaUrl.replaceAll(MultipleVideoPathFilePattern, "$1$2/$4_$5_t" + type + "\\.$7");
				
				newUrl = auth.generateAuthKey(mediaUrlNew, "*").replace(".", "/");
				newUrl = this.mediaUrl.replaceAll(MultipleVideoPathFilePattern, "$1/" + newUrl + "/" + this.clipId + "$2/$4_$5_t" + type + "\\.$7$8");
				
				result.add(new URI(newUrl));
				if (type.equals(MaxQuality)) break;
			}
			return result;
		} catch (LocalAuthException e) {
			throw new IllegalArgumentException (e.getMessage());
		}
	}
}
