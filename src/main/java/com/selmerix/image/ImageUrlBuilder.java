/*
 * Builds book cover image URLs on a fixed host. Each file name comes from an id, a version and six
 * characters of the MD5 of the two joined together. The first two builders produce identical URLs,
 * and the third differs only in its -l suffix, which, like -n, comes after ".jpg".
 */
package com.selmerix.image;

import com.selmerix.crypto.CryptoUtils;

public class ImageUrlBuilder {
	
		private static String baseUrl = "http://img3.bookstore.example";
		
		//文件名：id + version + md5的第0、8、2、0、9、1位字符
		public static String buildNormalImageUrl(String id, int version){
			// The digest covers the untrimmed id while the file name uses the trimmed one, so "
			// 12" and "12" give different hash characters. A null id hashes as "null" and then
			// throws at trim.
			String lowercaseMd5 = CryptoUtils.md5Hex(String.format("%s%s", id, version));	    	
	    	// For id 12 and version 3, the name is "123" followed by digest characters 0, 8, 2, 0,
	    	// 9 and 1, with character 0 appearing twice, then ".jpg".
	    	String relativePath=String.format("%s%s%s%s%s%s%s%s.jpg",
	    			id.trim().toString(),
	    			version,
	    			lowercaseMd5.charAt(0),
	    			lowercaseMd5.charAt(8),
	    			lowercaseMd5.charAt(2),
	    			lowercaseMd5.charAt(0),
	    			lowercaseMd5.charAt(9),
	    			lowercaseMd5.charAt(1)
	    	);
			return new StringBuilder(baseUrl).append("/pic/book/l/")
			.append(relativePath)
			.append("-n")
			.toString()
			;
		}
		
		public static String buildNormalImageUrlAlt(String id, int version){
	    	String lowercaseMd5 = CryptoUtils.md5Hex(String.format("%s%s", id, version));	    	
	    	String relativePath=String.format("%s%s%s%s%s%s%s%s.jpg",
	    			id.trim().toString(),
	    			version,
	    			lowercaseMd5.charAt(0),
	    			lowercaseMd5.charAt(8),
	    			lowercaseMd5.charAt(2),
	    			lowercaseMd5.charAt(0),
	    			lowercaseMd5.charAt(9),
	    			lowercaseMd5.charAt(1)
	    	);
			return new StringBuilder(baseUrl).append("/pic/book/l/")
			.append(relativePath)
			.append("-n")
			.toString()
			;
		}
		
		public static String buildLargeImageUrl(String id, int version){
			String lowercaseMd5 = CryptoUtils.md5Hex(String.format("%s%s", id, version));	    	
	    	String relativePath=String.format("%s%s%s%s%s%s%s%s.jpg",
	    			id.trim().toString(),
	    			version,
	    			lowercaseMd5.charAt(0),
	    			lowercaseMd5.charAt(8),
	    			lowercaseMd5.charAt(2),
	    			lowercaseMd5.charAt(0),
	    			lowercaseMd5.charAt(9),
	    			lowercaseMd5.charAt(1)
	    	);
			return new StringBuilder(baseUrl).append("/pic/book/l/")
			.append(relativePath)
			.append("-l")
			.toString()
			;
		}
}
