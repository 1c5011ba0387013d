package com.renvavan.samgukji.an.folioview.controller;

public class ArticleViewController {
}
