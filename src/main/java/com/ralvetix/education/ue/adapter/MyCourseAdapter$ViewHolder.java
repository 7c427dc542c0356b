package com.ralvetix.education.ue.adapter;
