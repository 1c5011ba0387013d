package com.renvavan.samgukji.an.net;

public class HttpUrlConnectionFactory {
}
