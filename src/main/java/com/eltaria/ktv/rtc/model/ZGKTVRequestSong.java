/*
 * Holds a song request response decoded by Gson, which matches each JSON key named in
 * @SerializedName to its private field. The top level carries code, message and request_id beside
 * a data object. Data holds song details and a list of resource entries, each with quality, id,
 * share token and size. The classes only store values: no method checks, converts or derives
 * anything.
 */
package com.eltaria.ktv.rtc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZGKTVRequestSong {
	
	@SerializedName("code")
	private int code;
	
	@SerializedName("data")
	private DataDTO data;
	
	@SerializedName("message")
	private String message;
	
	@SerializedName("request_id")
	private String requestId;

	/**
	 * When the JSON lacks a key, Gson leaves that field at its Java default, so getCode returns 0
	 * and the string getters return null.
	 */
	public int getCode() {
		return code;
	}

	public DataDTO getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * code设置
	 *
	 *
	 * @param code code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * data设置
	 *
	 *
	 * @param data data
	 */
	public void setData(DataDTO data) {
		this.data = data;
	}

	/**
	 * message设置
	 *
	 *
	 * @param message message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * request_id设置
	 *
	 *
	 * @param requestId request_id
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public static class DataDTO {
		@SerializedName("duration")
		private long duration;

		/**
		 * has_original and is_accompany arrive as ints, not booleans, so callers compare them
		 * against numbers themselves.
		 */
		@SerializedName("has_original")
		private int hasOriginal;

		@SerializedName("is_accompany")
		private int isAccompany;

		@SerializedName("krc_token")
		private String krcToken;

		/**
		 * The JSON key krc_token_ttl maps to a field named tokenTtl; Gson goes by the annotation,
		 * so renaming the field is harmless but editing the string breaks decoding.
		 */
		@SerializedName("krc_token_ttl")
		private long tokenTtl;

		@SerializedName("resources")
		private List<ResourcesDTO> resources;

		/**
		 * resources_size is stored as sent and is not tied to the resources list; setResources
		 * does not update it, so the two can disagree.
		 */
		@SerializedName("resources_size")
		private int resourcesSize;

		@SerializedName("song_id")
		private String songId;

		public long getDuration() {
			return duration;
		}

		public int getHasOriginal() {
			return hasOriginal;
		}

		public int getIsAccompany() {
			return isAccompany;
		}

		public String getKrcToken() {
			return krcToken;
		}

		public long getTokenTtl() {
			return tokenTtl;
		}

		/**
		 * Returns the stored list itself, so a caller that adds or removes entries changes this
		 * object; after Gson decodes JSON without a resources key it is null.
		 */
		public List<ResourcesDTO> getResources() {
			return resources;
		}

		public int getResourcesSize() {
			return resourcesSize;
		}

		public String getSongId() {
			return songId;
		}


		/**
		 * duration设置
		 *
		 *
		 * @param duration duration
		 */
		public void setDuration(long duration) {
			this.duration = duration;
		}

		/**
		 * has_original设置
		 *
		 *
		 * @param hasOriginal has_original
		 */
		public void setHasOriginal(int hasOriginal) {
			this.hasOriginal = hasOriginal;
		}

		/**
		 * is_accompany设置
		 *
		 *
		 * @param isAccompany is_accompany
		 */
		public void setIsAccompany(int isAccompany) {
			this.isAccompany = isAccompany;
		}

		/**
		 * krc_token设置
		 *
		 *
		 * @param krcToken krc_token
		 */
		public void setKrcToken(String krcToken) {
			this.krcToken = krcToken;
		}

		/**
		 * resources设置
		 *
		 *
		 * @param resources resources
		 */
		public void setResources(List<ResourcesDTO> resources) {
			this.resources = resources;
		}

		/**
		 * resources_size设置
		 *
		 *
		 * @param resourcesSize resources_size
		 */
		public void setResourcesSize(int resourcesSize) {
			this.resourcesSize = resourcesSize;
		}

		/**
		 * song_id设置
		 *
		 *
		 * @param songId song_id
		 */
		public void setSongId(String songId) {
			this.songId = songId;
		}

		public void setTokenTtl(long tokenTtl) {
			this.tokenTtl = tokenTtl;
		}

		public static class ResourcesDTO {


			/**
			 * quality is a free string, so any value the server sends is accepted as is.
			 */
			@SerializedName("quality")
			private String quality;

			@SerializedName("resource_id")
			private String resourceId;

			@SerializedName("share_token")
			private String shareToken;


			@SerializedName("size")
			private int size;

			public String getQuality() {
				return quality;
			}

			public String getResourceId() {
				return resourceId;
			}

			public String getShareToken() {
				return shareToken;
			}


			public int getSize() {
				return size;
			}

			/**
			 * quality设置
			 *
			 *
			 * @param quality quality
			 */
			public void setQuality(String quality) {
				this.quality = quality;
			}


			/**
			 * resource_id设置
			 *
			 *
			 * @param resourceId resource_id
			 */
			public void setResourceId(String resourceId) {
				this.resourceId = resourceId;
			}

			/**
			 * share_token设置
			 *
			 *
			 * @param shareToken share_token
			 */
			public void setShareToken(String shareToken) {
				this.shareToken = shareToken;
			}


			/**
			 * size设置
			 *
			 *
			 * @param size size
			 */
			public void setSize(int size) {
				this.size = size;
			}


		}
	}
}
