package com.eltaria.grayrelease;

import androidx.core.content.FileProvider;

//FileProvider  是 ContentProvider 类的一个子类，它有助于更安全地于 app 之间共享文件，以便将实际文件路径抽象出来。
public class VersionFileProvider extends FileProvider {
}
