package com.renvavan.samgukji.an.auth;

public interface AuthenticationProvider {
}
