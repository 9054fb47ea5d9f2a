/*
 * Holds a route URI as a singly linked list of segments: the scheme plus "://" first, then the
 * host, then each path piece. create builds the chain from a Uri, and the static match compares
 * two chains node by node. A segment starting with ":" in the first chain accepts any value in
 * that position.
 */
package com.garsatix.manager.router.core;

import android.net.Uri;

/**
 * 路由的路径
 */
public class Path {
    private Path next;//下个Path
    private final String value;//当前段的值

    private Path(String value) {
        this.value = value;
    }

    //判断2个Path是否匹配
    public static boolean match(Path path1, Path path2) {
        // null 表示未找到路由,所以判为不匹配
        if (path1 == null || path2 == null)
            return false;

        //path长度不同,判为不匹配
        if (path1.length() != path2.length())
            return false;

        //遍历2个path的每一个节点,只要有一个不同则为不匹配,否则判为匹配
        while (path1 != null) {
            // Only path1's nodes act as wildcards, so match(a, b) and match(b, a) can differ.
            if (!path1.match(path2)) {
                return false;
            }
            path1 = path1.next;
            path2 = path2.next;
        }

        return true;
    }

    /**
     * 从scheme和uri建立path
     */
    public static Path create(Uri uri) {
        // 第一个 Path 称为头节点
        Path head = new Path(uri.getScheme().concat("://"));

        //获取路径
        String path = uri.getPath();
        if (path == null)
            path = "";

        //如果路径以"/"结尾,去掉"/"
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);

        //host+path就是完整的路径
        path = uri.getHost() + path;

        parse(head, path);
        return head;
    }

    //解析路径
    private static void parse(Path head, String path) {
        // 以 / 分割
        String[] values = path.split("/");
        // 循环将值转化成节点
        for (String v : values) {
            // The new node becomes the tail's next and then the new tail, so the nodes keep the
            // order of the split.
            head = head.next = new Path(v);
        }
    }

    //获取段的下个Path
    public Path next() {
        return next;
    }

    //从该path开始计算整个路径有多少段数
    public int length() {
        int length = 1;
        Path p = this;
        while (p.next != null) {
            p = p.next;
            length++;
        }
        return length;
    }

    //判断2个Path是否匹配,只要有一个是变量参数,就算匹配
    private boolean match(Path other) {
        return isArgument() || value.equals(other.value);
    }

    //判断当前Path是不是通配符
    public boolean isArgument() {
        return value.startsWith(":");
    }

    //去除当前path的:得到其表达的参数字串
    public String argument() {
        return value.substring(1);
    }

    //获取当前段的path
    public String value() {
        return value;
    }

    public boolean isHttp() {
        String temp = value.toLowerCase();
        // Lowercasing also accepts an "HTTP" scheme, and the test applies to the head node, whose
        // value is the scheme plus "://".
        return temp.startsWith("http://") || temp.startsWith("https://");
    }
}
