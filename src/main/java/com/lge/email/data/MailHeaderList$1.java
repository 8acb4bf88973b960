package com.lge.email.data;
