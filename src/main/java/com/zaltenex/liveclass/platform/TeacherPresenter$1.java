package com.zaltenex.liveclass.platform;

// synthetic class
class TeacherPresenter$1
{
}
