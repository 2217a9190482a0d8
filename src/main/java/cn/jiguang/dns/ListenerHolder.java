package cn.jiguang.dns;

/** Name-compression table of a DNS message being written; names here are written whole, so it holds nothing. */
public class ListenerHolder {
}
