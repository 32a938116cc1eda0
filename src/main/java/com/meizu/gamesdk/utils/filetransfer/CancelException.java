package com.meizu.gamesdk.utils.filetransfer;

/**
 * 下载被取消
 */
public class CancelException extends Exception {
}
